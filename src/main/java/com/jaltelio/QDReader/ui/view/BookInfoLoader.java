package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import org.json.JSONObject;

/**
 * Load the book information and post it to the book view's handler.
 */
final class BookInfoLoader implements Runnable {

    // Fields
    final ShowBookView bookView;

    // Constructor
    BookInfoLoader(final ShowBookView bookView) {
        this.bookView = bookView;
    }

    /**
     * The JSON is not used here; it is handed to the view's handler in obj with what = 1.
     */
    @Override
    public final void run() {
        JSONObject object = bookView.pageAdapter.getBookInfo(bookView.bookId);
        String logText = "书介绍页信息:" + object;
        Message msg = new Message();
        msg.what = 1; // Finished the book loading.
        msg.obj = object;
        bookView.handler.sendMessage(msg);
    }
};
