package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;
import android.view.MenuItem;

/**
 * Confirms "删除当前书签": deletes the bookmark whose id is the menu item's id, then rebuilds the
 * bookmark list.
 */
final class DirectoryMenuItemListener implements
		android.content.DialogInterface.OnClickListener {
	private final MenuItem menuItem;
	final DirectoryActivity directoryActivity;

	DirectoryMenuItemListener(DirectoryActivity directoryactivity,
			MenuItem menuitem) {
		directoryActivity = directoryactivity;
		menuItem = menuitem;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		directoryActivity.getDataAccess().deleteBookmark(
				menuItem.getItemId());
		directoryActivity.showBookmarkList();
	}
}
