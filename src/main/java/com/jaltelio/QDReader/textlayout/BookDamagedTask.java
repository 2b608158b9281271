/*
 * Runnable that, when run, has the given ChapterDownloader show its download dialog for the stored
 * chapter.
 */
package com.jaltelio.QDReader.textlayout;

import com.jaltelio.QDReader.model.ChapterItem;

final class BookDamagedTask implements Runnable {

	private final ChapterItem chapterItem;
	final ChapterDownloader downloader;

	BookDamagedTask(ChapterDownloader chapterdownloader,
			ChapterItem chapterItem) {
		downloader = chapterdownloader;
		this.chapterItem = chapterItem;
	}

	@Override
	public final void run() {
		// The message says the book file is damaged and asks for a new download.
		ChapterDownloader.showDownloadDialog(downloader, "书籍文件已损坏，请重新下载", chapterItem);
	}
}
