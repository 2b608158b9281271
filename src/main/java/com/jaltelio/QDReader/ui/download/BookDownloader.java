package com.jaltelio.QDReader.ui.download;

import android.content.Intent;

import com.jaltelio.QDReader.service.download.DownloadService;
import com.jaltelio.QDReader.ui.BaseActivity;

/**
 * A screen's link to the download service: stop() ends the service (and its queue) when the
 * screen that started the downloads goes away.
 */
public class BookDownloader
{
	final BaseActivity activity;

	public BookDownloader(BaseActivity activity)
	{
		this.activity = activity;
	}

	public final void stop()
	{
		activity.stopService(new Intent(activity, DownloadService.class));
	}
}
