/*
 * Looks up the shelf book under a long-pressed list row when its context menu opens.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

final class ShelfContextMenuListener implements View.OnCreateContextMenuListener
{
	ShelfContextMenuListener(BookShelfView bookShelfView)
	{
		this.bookShelfView = bookShelfView;
	}
	
	public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // List positions include header rows, so the header count is subtracted: with one header,
        // position 1 maps to books index 0, while a header row gives a negative index and throws.
        bookShelfView.books.get(info.position - bookShelfView.listView.getHeaderViewsCount());
	}
	
	final BookShelfView bookShelfView;
}
