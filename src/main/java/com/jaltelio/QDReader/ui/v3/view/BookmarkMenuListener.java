/*
 * Builds the long-press context menu for a bookmark row. The row's position from the menu info
 * picks the BookmarkItem out of the chapter list adapter's items array, and the menu gets a header
 * and two delete choices. Each choice carries a different group and id, so the selection handler
 * can tell them apart by group.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.BookmarkItem;

final class BookmarkMenuListener
  implements View.OnCreateContextMenuListener
{
  final BookDirectoryView directoryView;

  BookmarkMenuListener(BookDirectoryView bookDirectoryView)
  {
    directoryView = bookDirectoryView;
  }

  @Override
  public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
  {
    AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
    BookmarkItem bookmarkItem = ((ChapterAdapter)directoryView.chapterListView.getAdapter()).items[adapterMenuInfo.position];
    menu.setHeaderTitle("书签操作");
    // Group 3 carries the bookmark's own id, which identifies the single bookmark to delete.
    menu.add(3, bookmarkItem.id, 0, "删除选中书签");
    // Group 4 carries the book id instead, because deleting all bookmarks targets the whole book.
    menu.add(4, bookmarkItem.bookId, 0, "删除所有书签");
  }
}
