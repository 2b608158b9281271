/*
 * Runnable that, when run, has the given ChapterDownloader show its download dialog for a chapter
 * whose content came back empty.
 */
package com.jaltelio.QDReader.textlayout;

import com.jaltelio.QDReader.model.ChapterItem;

final class EmptyContentTask implements Runnable {
	private final ChapterItem chapterItem;

	final ChapterDownloader downloader;

	EmptyContentTask(ChapterDownloader chapterdownloader,
			ChapterItem chapterItem) {
		downloader = chapterdownloader;
		this.chapterItem = chapterItem;
	}

	@Override
	public final void run() {
		// The message says the chapter content is empty and asks for a new download.
		ChapterDownloader.showDownloadDialog(downloader, "章节内容为空，请重新下载", chapterItem);
	}
}
