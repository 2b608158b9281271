package com.jaltelio.QDReader.ui;

import android.view.View;

/** Sync button: fetches the online book's chapter list again. */
final class SyncButtonListener implements View.OnClickListener
{
	final DirectoryActivity activity;

	SyncButtonListener(DirectoryActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		DirectoryActivity.startDirectoryUpdate(activity);
	}
}
