/*
 * Closes DownloadChapterActivity when the chapter download list's back button is tapped, through
 * finish on the activity.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

/** The chapter download list's back button. */
final class BackClickListener implements View.OnClickListener
{
	final DownloadChapterActivity activity;

	BackClickListener(DownloadChapterActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View v)
	{
		activity.finish();
	}
}
