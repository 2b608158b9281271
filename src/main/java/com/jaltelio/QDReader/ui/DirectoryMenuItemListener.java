package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;
import android.view.MenuItem;

/**
 * Stores the menu item's id as the directory style, then rebuilds the bookmark list to apply it.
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
		directoryActivity.getDataAccess().setDirectoryStyle(
				menuItem.getItemId());
		directoryActivity.showBookmarkList();
	}
}
