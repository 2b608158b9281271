package com.jaltelio.QDReader.ui;

import android.os.Message;

import com.jaltelio.QDReader.model.BookManager;

/**
 * Fetches the book's cloud bookmark; message 8 (arg1 1) carries the bookmarked chapter, 0 for
 * none or -2 without an answer.
 */
final class BookmarkDownloadRunnable implements Runnable
{
    final TextReadActivity activity;

    BookmarkDownloadRunnable(TextReadActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        Message msg = new Message();
        msg.what = 8;
        msg.arg1 = 1;
        msg.arg2 = BookManager.downloadBookmark(activity, activity.bookItem.qdBookId);
        activity.uiHandler.sendMessage(msg);
    }
}
