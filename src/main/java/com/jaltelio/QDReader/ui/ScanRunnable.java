package com.jaltelio.QDReader.ui;

/** Scans the browser's folder and everything under it for book files; message 1 when done. */
final class ScanRunnable implements Runnable
{
	final FileBrowserActivity activity;

	ScanRunnable(FileBrowserActivity activity)
	{
		this.activity = activity;
	}

	public final void run()
	{
		activity.isResultMode = true;
		activity.scanDirectory(activity.currentDir);
		activity.handler.sendEmptyMessage(1);
	}
}
