/*
 * Builds the long-press menu for a bookmark row by looking up the bookmark at the pressed position
 * and adding two entries. The item ids of those entries carry the bookmark's id and its book's id,
 * so whatever handles the chosen item can tell which bookmark or book it targets.
 */
package com.jaltelio.QDReader.ui;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.BookmarkItem;

final class BookmarkContextMenuListener
    implements android.view.View.OnCreateContextMenuListener
{
	final  DirectoryActivity activity;

	 public final void onCreateContextMenu(ContextMenu contextmenu, View view, android.view.ContextMenu.ContextMenuInfo contextmenuinfo) {
		 AdapterView.AdapterContextMenuInfo adaptercontextmenuinfo = (AdapterView.AdapterContextMenuInfo)contextmenuinfo;
	        // The position from the menu info indexes the adapter's items array directly, so that
	        // array must stay in step with the rows shown.
	        BookmarkItem bookmarkitem = ((BookmarkListAdapter)activity.directoryList.getAdapter()).items[adaptercontextmenuinfo.position];
	        contextmenu.setHeaderTitle("");
	        // Groups 3 and 4 tell the two actions apart.
	        contextmenu.add(3, bookmarkitem.id, 0, "\u5220\u9664\u9009\u4e2d\u4e66\u7b7e");
	        contextmenu.add(4, bookmarkitem.bookId, 0, "\u5220\u9664\u6240\u6709\u4e66\u7b7e");
	    }
    
	 BookmarkContextMenuListener(DirectoryActivity directoryactivity)
    {
        super();
        activity=directoryactivity;
    }
}
