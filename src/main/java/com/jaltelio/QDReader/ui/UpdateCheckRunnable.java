package com.jaltelio.QDReader.ui;

import android.os.Message;

import com.jaltelio.QDReader.model.BookManager;

import java.util.ArrayList;

/**
 * Looks for chapters after the last one; message 7 carries 0 with the first new chapter (obj)
 * and its index (arg2), -4 when there are none, -2 without an answer, -3 when the book is not
 * the current user's.
 */
final class UpdateCheckRunnable implements Runnable
{
    final TextReadActivity activity;

    UpdateCheckRunnable(TextReadActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        int before = activity.chapterStore == null ? 0 : activity.chapterStore.getChapterList().size();
        int result = BookManager.fetchChapterUpdates(activity.bookItem.qdBookId, activity.application.getQdUserId(), activity.application);
        Message msg = new Message();
        msg.what = 7;
        if (result > 0 && activity.chapterStore != null)
        {
            ArrayList chapters = activity.chapterStore.getChapterList();
            msg.arg1 = 0;
            msg.arg2 = before;
            msg.obj = chapters.get(Math.min(before, chapters.size() - 1));
        }
        else if (result == 0)
        {
            msg.arg1 = -4;
        }
        else if (result == -1 || result == -3)
        {
            msg.arg1 = -3;
        }
        else
        {
            msg.arg1 = -2;
        }
        activity.uiHandler.sendMessage(msg);
    }
}
