/*
 * Runnable that shows the reload dialog on the downloader's activity, which is read only when run
 * executes.
 */
package com.jaltelio.QDReader.textlayout;

import com.jaltelio.QDReader.util.DialogUtil;

final class ReloadTaskCopy implements Runnable {
	final ChapterDownloader downloader;

	ReloadTaskCopy(ChapterDownloader chapterdownloader) {
		downloader = chapterdownloader;
	}

	@Override
	public final void run() {
		DialogUtil.showReloadDialog(downloader.activity);
	}
}
