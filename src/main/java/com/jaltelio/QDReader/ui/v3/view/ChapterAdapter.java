/*
 * Adapts an array of BookmarkItem to rows of the directory's bookmark tab, reusing each row's
 * views through a ViewHolder stored as the row's tag. Each row shows the chapter name, the reading
 * progress as a percentage and the creation time, while the row's group header is always hidden.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookmarkItem;
import com.jaltelio.QDReader_C128373.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

final class ChapterAdapter extends ArrayAdapter
{
  final BookDirectoryView directoryView;
  Context context;
  /**
   * SimpleDateFormat is not thread-safe, and this instance is used only from getView on the
   * calling thread.
   */
  SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  public BookmarkItem[] items;
  final LayoutInflater inflater;

  public ChapterAdapter(BookDirectoryView paramBookDirectoryView, Context paramContext, BookmarkItem[] paramArrayOfBookmarkItem)
  {
    // The same array backs both ArrayAdapter's count and the lookups in getView, so a position
    // always indexes items directly.
    super(paramContext, android.R.layout.simple_list_item_1, paramArrayOfBookmarkItem);
    this.directoryView = paramBookDirectoryView;
    this.context = paramContext;
    this.items = paramArrayOfBookmarkItem;
    this.inflater = LayoutInflater.from(paramContext);
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ViewHolder localViewHolder;
    // Only a new row inflates the layout and looks up its children; a recycled row reuses the
    // holder kept in its tag.
    if (paramView == null)
    {
      paramView = this.inflater.inflate(R.layout.v3_bookdirectory_qd_item, null);
      localViewHolder = new ViewHolder();
      localViewHolder.chapterName = ((TextView)paramView.findViewById(R.id.txtChapterName));
      localViewHolder.downloadStatus = ((TextView)paramView.findViewById(R.id.txtIsDownload));
      localViewHolder.updateTime = ((TextView)paramView.findViewById(R.id.txtUpdateTime));
      localViewHolder.groupTitle = ((TextView)paramView.findViewById(R.id.bookdirectory_qd_group));
      localViewHolder.itemLayout = ((LinearLayout)paramView.findViewById(R.id.bookdirectory_qd_item));
      localViewHolder.checkBox = ((CheckBox)paramView.findViewById(R.id.cbx));
      paramView.setTag(localViewHolder);
    }
    else
      localViewHolder = (ViewHolder)paramView.getTag();
    BookmarkItem localBookmarkItem = this.items[paramInt];
    localViewHolder.chapterName.setText(localBookmarkItem.chapterName);
    DecimalFormat localDecimalFormat = new DecimalFormat("0.00");
    // progress is a fraction, so 0.4567 becomes 45.67, which is formatted to two decimals as
    // "45.67%".
    String str = localDecimalFormat.format(localBookmarkItem.progress * 100.0F) + "%";
    localViewHolder.groupTitle.setVisibility(8);
    // createTime is read as milliseconds since the epoch, which is the unit Date expects.
    Date localDate = new Date(localBookmarkItem.createTime);
    localViewHolder.downloadStatus.setText("进度:" + str);
    localViewHolder.updateTime.setText(this.dateFormat.format(localDate));
    return paramView;
  }
}
