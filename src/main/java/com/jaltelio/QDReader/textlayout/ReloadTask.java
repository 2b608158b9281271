/*
 * Runnable that shows the reload dialog on the downloader's activity, which is read only when run
 * executes.
 */
package com.jaltelio.QDReader.textlayout;

import com.jaltelio.QDReader.util.DialogUtil;

final class ReloadTask implements Runnable {
	final ChapterDownloader downloader;

	ReloadTask(ChapterDownloader chapterdownloader) {
		downloader = chapterdownloader;
	}

	@Override
	public final void run() {
		DialogUtil.showReloadDialog(downloader.activity);
	}
}
