/*
 * Runnable that, when run, has the given ChapterDownloader show its download dialog for the stored
 * chapter.
 */
package com.jaltelio.QDReader.textlayout;

import com.jaltelio.QDReader.model.ChapterItem;

final class RentExpiredTask implements Runnable {
	private final ChapterItem chapterItem;
	final ChapterDownloader downloader;

	RentExpiredTask(ChapterDownloader chapterdownloader,
			ChapterItem chapterItem) {
		downloader = chapterdownloader;
		this.chapterItem = chapterItem;
	}

	@Override
	public final void run() {
		// The message says the rental has expired and offers to buy and download again.
		ChapterDownloader.showDownloadDialog(downloader, "租赁已过期，重新购买下载", chapterItem);
	}
}
