/*
 * Runnable that, when run, has the given ChapterDownloader show its download dialog for one
 * chapter.
 */
package com.jaltelio.QDReader.textlayout;

import com.jaltelio.QDReader.model.ChapterItem;

final class RentExpiredRebuyTask implements Runnable {
	private final ChapterItem chapterItem;

	final ChapterDownloader downloader;

	RentExpiredRebuyTask(ChapterDownloader chapterdownloader,
			ChapterItem chapterItem) {
		downloader = chapterdownloader;
		this.chapterItem = chapterItem;
	}

	@Override
	public final void run() {
		// The message says the rental has expired and the chapter must be bought again to
		// download.
		ChapterDownloader.showDownloadDialog(downloader, "租赁已过期，重新购买下载", chapterItem);
	}

}
