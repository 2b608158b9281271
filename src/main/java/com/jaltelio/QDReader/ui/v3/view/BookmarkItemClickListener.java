/*
 * Passes the position of a tapped row in the directory's chapter list to the activity's
 * setReadMode; the row's view and id are not used.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.AdapterView;

final class BookmarkItemClickListener
  implements AdapterView.OnItemClickListener
{
  final BookDirectoryView owner;

  BookmarkItemClickListener(BookDirectoryView paramBookDirectoryView)
  {
    this.owner = paramBookDirectoryView;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    this.owner.activity.setReadMode(paramInt);
  }
}
