/*
 * Background job started by reload: queries the books, then signals the view's handler.
 */
package com.jaltelio.QDReader.ui.view;

final class ThumbLoadTask implements Runnable {
    final BooksThumbView owner;

    ThumbLoadTask(BooksThumbView view) {
        owner = view;
    }

    @Override
    public final void run() {
        BooksThumbView.loadBooks(owner);
        // Message 0 is the only code ThumbHandler acts on.
        owner.handler.sendEmptyMessage(0);
    }
}
