/*
 * Switches the directory screen to its first tab: tabIndex becomes 0, the tab buttons are redrawn,
 * and then the chapter list is shown.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

/** Directory tab: shows the chapter list. */
final class DirectoryButtonListener implements View.OnClickListener
{
	final DirectoryActivity activity;

	DirectoryButtonListener(DirectoryActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		activity.tabIndex = 0;
		DirectoryActivity.callUpdateTabButtons(activity);
		activity.showChapterList();
	}
}
