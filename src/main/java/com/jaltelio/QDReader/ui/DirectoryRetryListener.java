package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

/**
 * "重试" of the directory's network error dialog: runs the callback the failed task left.
 */
final class DirectoryRetryListener implements DialogInterface.OnClickListener
{
	final DirectoryActivity activity;

	DirectoryRetryListener(DirectoryActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		if (activity.dismissCallback != null)
			activity.dismissCallback.onDismiss();
	}
}
