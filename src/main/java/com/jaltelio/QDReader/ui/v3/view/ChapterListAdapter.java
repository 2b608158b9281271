/*
 * Feeds the owner view's chapter names into a list widget, reading the owner's chapterNames,
 * inflater and selectedPosition on each call, so changes to them show on the next refresh.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader_C128373.R;

/**
 * The chapter names of a local book; the chapter being read is shown disabled.
 */
final class ChapterListAdapter extends BaseAdapter
{
  final BookDirectoryView owner;

  ChapterListAdapter(BookDirectoryView paramBookDirectoryView)
  {
    this.owner = paramBookDirectoryView;
  }

  @Override
  public final int getCount()
  {
    // A null list counts as empty, giving zero rows.
    return this.owner.chapterNames == null ? 0 : this.owner.chapterNames.size();
  }

  @Override
  public final Object getItem(int paramInt)
  {
    return this.owner.chapterNames.get(paramInt);
  }

  @Override
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    if (paramView == null)
    {
      paramView = this.owner.inflater.inflate(R.layout.v3_bookdirectory_qd_item, null);
      // Visibility 8 is View.GONE; these widgets are hidden only when a row is first inflated, and
      // recycled rows keep that state.
      paramView.findViewById(R.id.bookdirectory_qd_group).setVisibility(8);
      paramView.findViewById(R.id.txtIsDownload).setVisibility(8);
      paramView.findViewById(R.id.txtUpdateTime).setVisibility(8);
      paramView.findViewById(R.id.cbx).setVisibility(8);
    }
    TextView localTextView = (TextView)paramView.findViewById(R.id.txtChapterName);
    localTextView.setText(String.valueOf(this.owner.chapterNames.get(paramInt)));
    // With selectedPosition 3, row 3 is disabled and every other row is enabled.
    localTextView.setEnabled(paramInt != this.owner.selectedPosition);
    return paramView;
  }
}
