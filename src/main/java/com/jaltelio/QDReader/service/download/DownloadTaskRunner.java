package com.jaltelio.QDReader.service.download;

import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.ui.BaseApplication;

/**
 * Runs the head task of the queue: the whole book in one request, or chapter by chapter (each
 * reported as done or failed; a pause holds it between chapters, an abort stops it).
 */
final class DownloadTaskRunner implements Runnable
{
	final DownloadQueueManager manager;
	final DownloadTask task;

	DownloadTaskRunner(DownloadQueueManager manager, DownloadTask task)
	{
		this.manager = manager;
		this.task = task;
	}

	public final void run()
	{
		BaseApplication app = BaseApplication.getInstance();
		task.status = 1;
		DownloadQueueManager.showNotification(manager, task.bookId, task.taskName, task.taskName, "正在下载");
		if (task.chapters == null)
			BookManager.downloadAll(app, task.bookId);
		else
		{
			for (int i = 0; i < task.chapters.size() && task.status != -1; i++)
			{
				manager.waitWhilePaused();
				if (task.status == -1)
					break;
				ChapterItem chapter = task.chapters.get(i);
				int result = BookManager.downloadChapters(app, task.bookId, chapter.chapterId, chapter.chapterId);
				DownloadQueueManager.notifyChapterComplete(result >= 0, task.bookId, chapter);
			}
		}
		// An aborted task was taken off the queue by abortTask.
		if (task.status != -1)
			DownloadQueueManager.onTaskFinished(manager, task.bookId);
	}
}
