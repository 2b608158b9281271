package com.jaltelio.QDReader.ui;

import android.os.Message;

import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.model.ChapterItem;

/**
 * Saves the current chapter as the book's cloud bookmark; message 8 (arg1 0) carries 0 when it
 * was saved, -2 without an answer, and -1 when the server refused it.
 */
final class BookmarkUploadRunnable implements Runnable
{
    final TextReadActivity activity;
    private final ChapterItem chapter;

    BookmarkUploadRunnable(TextReadActivity activity, ChapterItem chapter)
    {
        this.activity = activity;
        this.chapter = chapter;
    }

    @Override
    public final void run()
    {
        int result = BookManager.uploadBookmark(activity, activity.bookItem.qdBookId, chapter.chapterId, activity.bookReader.getPagePosition()[1]);
        Message msg = new Message();
        msg.what = 8;
        msg.arg1 = 0;
        msg.arg2 = result == 0 || result == -2 ? result : -1;
        activity.uiHandler.sendMessage(msg);
    }
}
