package com.jaltelio.QDReader.webview;

import android.app.Activity;

/**
 * The object pages of the top-up screen see as "QidianPlugin". It offers the pages no methods.
 */
public class QidianPlugin
{
	Activity activity;

	public QidianPlugin(Activity activity)
	{
		this.activity = activity;
	}
}
