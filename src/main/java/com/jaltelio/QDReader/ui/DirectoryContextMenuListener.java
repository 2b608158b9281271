/*
 * Context-menu builder for the chapter list that offers a re-download item for the long-pressed
 * chapter.
 */
package com.jaltelio.QDReader.ui;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

final class DirectoryContextMenuListener implements View.OnCreateContextMenuListener {
	final DirectoryActivity directoryActivity;

	DirectoryContextMenuListener(DirectoryActivity qDDirectoryActivity) {
		super();
		directoryActivity = qDDirectoryActivity;
	}

	@Override
	public final void onCreateContextMenu(ContextMenu menu, View view,
										  ContextMenu.ContextMenuInfo menuInfo) {
		// The chapter menu is shown only for an online book (qdBookId above zero).
		if (directoryActivity.qdBookId > 0) {
			// The cast assumes the menu comes from an AdapterView, which supplies
			// AdapterContextMenuInfo with the pressed row.
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			menu.setHeaderTitle("章节操作");
			// Group 5 marks this item, and its item id is the pressed row's position, so the
			// selection can be traced back to that chapter.
			menu.add(5, info.position, 0, "重新下载本章");
		}
	}
}
