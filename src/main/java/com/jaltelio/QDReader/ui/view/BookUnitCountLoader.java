package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.model.BookManager;

/**
 * Load the book unit count and post it to the book view's handler.
 */
final class BookUnitCountLoader implements Runnable {
    final ShowBookView bookView;

    BookUnitCountLoader(final ShowBookView bookView) {
        this.bookView = bookView;
    }

    /**
     * The count reaches the view's handler only, in arg1 of a message with what = 3.
     */
    @Override
    public final void run() {
        int count = BookManager.getUnitCount(bookView.activity.executor,
                bookView.activity.accountInfo, bookView.activity.getDataAccess());
        Message msg = new Message();
        msg.what = 3;
        msg.arg1 = count;
        bookView.handler.sendMessage(msg);
    }
};
