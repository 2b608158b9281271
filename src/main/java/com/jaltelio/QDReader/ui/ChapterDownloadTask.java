/*
 * Fetches one chapter's text for the current user and book through importThread, then reports the
 * result to the activity's uiHandler as message 9 with the chapter index in arg2. Non-blank text
 * is saved to chapterStore, and the chapter is marked downloaded in memory and in the store,
 * before the success message goes out, so the stored chapter is ready by the time the message is
 * handled.
 */
package com.jaltelio.QDReader.ui;

import android.os.Message;

import com.jaltelio.QDReader.download.importThread;
import com.jaltelio.QDReader.model.ChapterItem;

final class ChapterDownloadTask implements Runnable {
    final TextReadActivity activity;
    private final int bookId;
    private final ChapterItem chapter;
    private final int chapterIndex;
    
    ChapterDownloadTask(TextReadActivity activity, int bookId, ChapterItem chapter, int chapterIndex) {
		this.activity = activity;
		this.bookId = bookId;
		this.chapter = chapter;
		this.chapterIndex = chapterIndex;
	}

	@Override
	public final void run() {
        importThread importThread = new importThread(activity.application.getQdUserId(), bookId);
        String content = importThread.loadContent(chapter.chapterId);
        // Null text and whitespace-only text both count as failure and are sent with arg1 -1.
        if (content != null && content.trim().length() > 0) {

            activity.chapterStore.saveContent(chapter.chapterId, content);

            chapter.isDownloaded = 1;

            activity.chapterStore.markDownloaded(chapter.chapterId, chapter.isDownloaded);

            Message msg = new Message();
            msg.what = 9;
            msg.arg1 = 0;
            msg.arg2 = chapterIndex;

            activity.uiHandler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = 9;
            msg.arg1 = -1;
            msg.arg2 = chapterIndex;

            activity.uiHandler.sendMessage(msg);
        }
    }
}
