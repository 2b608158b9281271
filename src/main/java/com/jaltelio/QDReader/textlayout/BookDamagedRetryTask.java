/*
 * Runnable that, when run, has the given ChapterDownloader show its download dialog for one
 * chapter.
 */
package com.jaltelio.QDReader.textlayout;

import com.jaltelio.QDReader.model.ChapterItem;

final class BookDamagedRetryTask implements Runnable {
	private final ChapterItem chapterItem;

	final ChapterDownloader downloader;

	BookDamagedRetryTask(ChapterDownloader chapterdownloader,
			ChapterItem chapterItem) {
		downloader = chapterdownloader;
		this.chapterItem = chapterItem;
	}

	@Override
	public final void run() {
		// The message tells the user the book file is damaged and should be downloaded again.
		ChapterDownloader.showDownloadDialog(downloader, "书籍文件已损坏，请重新下载", chapterItem);
	}
}
