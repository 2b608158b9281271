/*
 * Closes DailyReadingActivity when its back button is tapped, by calling finish on the activity it
 * was given.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

/** The daily reading's back button. */
final class AlbumClickListener implements View.OnClickListener
{
	final DailyReadingActivity activity;

	AlbumClickListener(DailyReadingActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View v)
	{
		activity.finish();
	}
}
