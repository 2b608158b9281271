/*
 * Lazily created singleton whose dismissNotification cancels every notification the app has
 * posted, not only download ones.
 */
package com.jaltelio.QDReader.service.download;

import android.app.NotificationManager;
import android.content.Context;

import com.jaltelio.QDReader.ui.BaseApplication;

/** Takes the download notifications off the status bar. */
final class DownloadNotifier
{
	private static DownloadNotifier instance;

	/**
	 * The lock keeps two threads calling at once from each creating an instance.
	 */
	static synchronized DownloadNotifier getInstance()
	{
		if (instance == null)
			instance = new DownloadNotifier();
		return instance;
	}

	final void dismissNotification()
	{
		((NotificationManager) BaseApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}
}
