package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.model.BookItem;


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
        // the reminder is set on the shelf copy of the book: 1 when there is one, else 0
        BookItem book = bookView.activity.getDataAccess().getBook(bookView.bookId,
                bookView.activity.application.getQdUserId());
        int count = book != null ? 1 : 0;
        Message msg = new Message();
        msg.what = 3;
        msg.arg1 = count;
        bookView.handler.sendMessage(msg);
    }
};
