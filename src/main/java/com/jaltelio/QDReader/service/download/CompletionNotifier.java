package com.jaltelio.QDReader.service.download;

/** Tells the user that a book's download is over. */
final class CompletionNotifier implements Runnable
{
	final DownloadQueueManager manager;
	final int bookId;

	CompletionNotifier(DownloadQueueManager manager, int bookId)
	{
		this.manager = manager;
		this.bookId = bookId;
	}

	public final void run()
	{
		DownloadQueueManager.showNotification(manager, bookId, "下载完成", "下载完成", "");
	}
}
