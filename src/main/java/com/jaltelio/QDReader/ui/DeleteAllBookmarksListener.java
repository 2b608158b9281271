package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;
import android.view.MenuItem;

/**
 * Confirms "删除所有书签": the menu item's id is the book id; all its bookmarks go and the list is
 * rebuilt.
 */
final class DeleteAllBookmarksListener implements DialogInterface.OnClickListener
{
	private final MenuItem menuItem;
	final DirectoryActivity directoryActivity;

	DeleteAllBookmarksListener(DirectoryActivity directoryActivity, MenuItem menuItem)
	{
		this.directoryActivity = directoryActivity;
		this.menuItem = menuItem;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		directoryActivity.getDataAccess().deleteBookmarks(menuItem.getItemId());
		directoryActivity.showBookmarkList();
	}
}
