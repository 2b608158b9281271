/*
 * Runnable that downloads one chapter and reports to the activity's handler with message what 2.
 * When the reply carries a Data object, the book is updated from it and arg1 is 0; otherwise arg1
 * is -1. arg2 always carries the chapter index, so the handler knows which chapter the report is
 * for.
 */
package com.jaltelio.QDReader.ui;

import android.os.Message;

import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.download.ChapterDownloader;

import org.json.JSONObject;

final class FetchDataRunnable implements Runnable {
    final BaseActivity activity;
    
    private final int index;

    FetchDataRunnable(BaseActivity ba, int chIndex) {
        this.activity = ba;
        index = chIndex;
    }

    @Override
    public final void run() {
        ChapterDownloader downloader = new ChapterDownloader(this.activity);

        JSONObject json = downloader.fetchChapter(this.index);

        Message msg = new Message();
        msg.what = 2;

        if ((json != null) && (json.optJSONObject("Data") != null)) {
            BookManager.updateBookFromJson(this.index, json.optJSONObject("Data"), this.activity.application);
            msg.arg1 = 0;
            msg.arg2 = this.index;
            this.activity.handler.sendMessage(msg);
        } else {
            msg.arg1 = -1;
            msg.arg2 = this.index;
            this.activity.handler.sendMessage(msg);
        }
    }
}
