package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.util.CookieUtil;
import com.jaltelio.QDReader_C128373.R;

import org.json.JSONObject;

/**
 * Adapter over the owner's bookJsonArray. Each row shows one book's cover, name, author, latest
 * chapter and update time.
 */
final class BookListAdapter extends BaseAdapter
{
  final BookStore_UserCenter_BookList owner;
  boolean settingHd;

  public BookListAdapter(BookStore_UserCenter_BookList paramBookStore_UserCenter_BookList)
  {
    this.owner = paramBookStore_UserCenter_BookList;
    // HD mode is read once, here. Changing the setting later does not resize covers until a new
    // adapter is built.
    this.settingHd = SettingsAccess.getString(paramBookStore_UserCenter_BookList.activity.getDataAccess(), "SettingHD", "0").equalsIgnoreCase("1");
  }

  public final int getCount()
  {
    // A null array shows an empty list.
    if (this.owner.bookJsonArray != null)
      return this.owner.bookJsonArray.length();
    return 0;
  }

  /**
   * Rows are bound straight from JSON, so there is no item object and no stable id.
   */
  public final Object getItem(int paramInt)
  {
    return null;
  }

  public final long getItemId(int paramInt)
  {
    return 0L;
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    JSONObject localJSONObject;
    try
    {
      localJSONObject = this.owner.bookJsonArray.getJSONObject(paramInt);
    }
    catch (Exception localException1)
    {
      localException1.printStackTrace();
      localJSONObject = null;
    }
    // When the entry at this position can't be read, null is returned instead of a row.
    if (localJSONObject == null)
    {
      paramView = null;
    }
    else
    {
      // Views are inflated and looked up only for a new row. Recycled rows reuse the holder stored
      // in the tag.
      if (paramView == null)
      {
        paramView = this.owner.inflater.inflate(R.layout.bookstore_booklist_item, null);
        BookListItemHolder localBookListItemHolder = new BookListItemHolder((byte)0);
        localBookListItemHolder.coverView = ((ImageView)paramView.findViewById(R.id.bookstore_booklist_item_cover));
        localBookListItemHolder.nameView = ((TextView)paramView.findViewById(R.id.bookstore_booklist_item_name));
        localBookListItemHolder.authorView = ((TextView)paramView.findViewById(R.id.bookstore_booklist_item_author));
        localBookListItemHolder.chapterView = ((TextView)paramView.findViewById(R.id.bookstore_booklist_item_chapter));
        localBookListItemHolder.timeView = ((TextView)paramView.findViewById(R.id.bookstore_booklist_item_time));
        localBookListItemHolder.extraView = ((TextView)paramView.findViewById(R.id.bookstore_booklist_item_extra));
        localBookListItemHolder.indexView = ((TextView)paramView.findViewById(R.id.bookstore_booklist_item_index));
        int i;
        int j;
        // Cover size is 120x150 dp in HD mode and 40x50 dp otherwise, a 4:5 ratio in both cases.
        // It is fixed when the row is created.
        if (this.settingHd)
        {
          i = this.owner.activity.dpToPx(120.0F);
          j = this.owner.activity.dpToPx(150.0F);
        }
        else
        {
          i = this.owner.activity.dpToPx(40.0F);
          j = this.owner.activity.dpToPx(50.0F);
        }
        localBookListItemHolder.coverView.setLayoutParams(new RelativeLayout.LayoutParams(i, j));
        paramView.setTag(localBookListItemHolder);
      }
      BookListItemHolder itemHolder = (BookListItemHolder)paramView.getTag();
      try
      {
        itemHolder.authorView.setText("作者：" + localJSONObject.getString("AuthorName"));
        // Shows the regular or the VIP latest chapter, whichever has the larger id, together with
        // that chapter's update time. A tie picks the VIP chapter.
        if (localJSONObject.getInt("LastUpdateChapterID") > localJSONObject.getInt("LastVipUpdateChapterId"))
        {
          itemHolder.chapterView.setText("最新：" + localJSONObject.getString("LastUpdateChapterName"));
          long l = localJSONObject.getLong("LastChapterUpdateTime");
          itemHolder.timeView.setText(CookieUtil.formatTime(l));
        }
        else
        {
          itemHolder.chapterView.setText("最新：" + localJSONObject.getString("LastVipUpdateChapterName"));
          long l = localJSONObject.getLong("LastVipChapterUpdateTime");
          itemHolder.timeView.setText(CookieUtil.formatTime(l));
        }
        // No-image mode uses the bundled default cover instead of loading one by BookId.
        if (this.owner.noImageMode)
          itemHolder.coverView.setImageResource(R.drawable.defaultcover);
        else
          BookStore_UserCenter_BookList.getCoverLoader(this.owner).loadCover(localJSONObject.getInt("BookId"), itemHolder.coverView);
        itemHolder.nameView.setText(localJSONObject.getString("BookName"));
        // Rows with ExtraName show the extra text and a 1-based rank, so position 0 displays 1.
        // Rows without it hide both, so a recycled row keeps no stale rank.
        if (localJSONObject.has("ExtraName"))
        {
          itemHolder.extraView.setVisibility(0);
          itemHolder.indexView.setVisibility(0);
          itemHolder.extraView.setText(localJSONObject.getString("ExtraName") + localJSONObject.getString("ExtraValue"));
          itemHolder.indexView.setText(String.valueOf(paramInt + 1));
        }
        else
        {
          itemHolder.extraView.setVisibility(8);
          itemHolder.indexView.setVisibility(8);
        }
        // Background and padding are set again on every bind, recycled rows included.
        paramView.setBackgroundResource(R.drawable.listitembg);
        paramView.setPadding(this.owner.activity.dpToPx(10.0F), this.owner.activity.dpToPx(5.0F), 0, this.owner.activity.dpToPx(5.0F));
      }
      catch (Exception localException2)
      {
        localException2.printStackTrace();
      }
    }
    return paramView;
  }
}
