package com.jaltelio.QDReader.ui;

import android.os.Handler;
import android.os.Message;

/** Scan progress: 0 a book file found, 2 the folder being scanned, 1 the scan is over. */
final class ScanMessageHandler extends Handler
{
	final FileBrowserActivity activity;

	ScanMessageHandler(FileBrowserActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		if (msg.what == 0)
		{
			activity.fileItems.add(msg.obj);
			activity.adapter.notifyDataSetChanged();
		} else if (msg.what == 2)
			activity.pathText.setText("路径:" + msg.obj);
		else if (msg.what == 1 && activity.scanState == 1)
		{
			activity.scanState = 2;
			activity.updateScanButton();
		}
	}
}
