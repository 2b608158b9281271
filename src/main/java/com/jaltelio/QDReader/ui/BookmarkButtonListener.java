/*
 * Switches DirectoryActivity to its bookmark tab: tabIndex becomes 1 before the tab buttons are
 * updated, so they show the new tab, then the bookmark list is shown.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

/** Bookmark tab: shows the book's bookmarks. */
final class BookmarkButtonListener implements View.OnClickListener
{
	final DirectoryActivity activity;

	BookmarkButtonListener(DirectoryActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		activity.tabIndex = 1;
		DirectoryActivity.callUpdateTabButtons(activity);
		activity.showBookmarkList();
	}
}
