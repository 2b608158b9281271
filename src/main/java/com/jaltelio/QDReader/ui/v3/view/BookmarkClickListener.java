/*
 * Item click listener for the bookmark list. The clicked position indexes the adapter's items
 * array directly, so the rows must stay in that array's order.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.BookmarkItem;

/**
 * A tapped bookmark opens its position and closes the directory.
 */
final class BookmarkClickListener implements AdapterView.OnItemClickListener
{
  final BookDirectoryView owner;

  BookmarkClickListener(BookDirectoryView paramBookDirectoryView)
  {
    this.owner = paramBookDirectoryView;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    BookmarkItem localBookmarkItem = this.owner.bookmarkAdapter.items[paramInt];
    // The bookmark's chapter index and offset pick the page; the menus are dismissed afterwards.
    this.owner.activity.readView.jumpToPage(localBookmarkItem.chapterIndex, localBookmarkItem.offset, 0);
    this.owner.activity.dismissMenus();
  }
}
