/*
 * Runnable started on a new thread by DownloadClickListener. run creates a buyThread for the
 * activity and calls request with the stored index, which is the plugin id. The listener field is
 * kept but never read here.
 */
package com.jaltelio.QDReader.model;

import com.jaltelio.QDReader.core.buyThread;
import com.jaltelio.QDReader.ui.BaseActivity;

final class PluginDownloadTask implements Runnable {
	private final BaseActivity activity;
	private final int index;
	final DownloadClickListener listener;
	
	PluginDownloadTask(DownloadClickListener listener, BaseActivity activity, int index) {
		this.listener = listener;
		this.activity = activity;
		this.index = index;
	}
	public final void run() {
		(new buyThread(this.activity)).request(this.index);
	}
}
