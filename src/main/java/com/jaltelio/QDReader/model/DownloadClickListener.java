/*
 * Positive-button handler for the plugin dialog. It asks the activity to open the stored uri, then
 * starts a new thread running PluginDownloadTask with the same activity and index. PluginUpdater
 * passes the plugin's apk as uri and its pluginId as index.
 */
package com.jaltelio.QDReader.model;

import android.content.DialogInterface;

import com.jaltelio.QDReader.ui.BaseActivity;

final class DownloadClickListener implements android.content.DialogInterface.OnClickListener {
	private final String uri;
	private final BaseActivity activity;
	private final int index;
	
	DownloadClickListener(String uri, BaseActivity activity, int index) {
		this.uri = uri;
		this.activity = activity;
		this.index = index;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		String url = this.uri;
		this.activity.openUri(url);
		(new Thread(new PluginDownloadTask(this, this.activity, this.index))).start();
	}
}
