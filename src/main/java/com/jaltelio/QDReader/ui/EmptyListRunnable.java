package com.jaltelio.QDReader.ui;

/** No local book on the shelf yet: the browser starts by scanning for book files. */
final class EmptyListRunnable implements Runnable
{
	final FileBrowserActivity activity;

	EmptyListRunnable(FileBrowserActivity activity)
	{
		this.activity = activity;
	}

	public final void run()
	{
		activity.scanButton.performClick();
	}
}
