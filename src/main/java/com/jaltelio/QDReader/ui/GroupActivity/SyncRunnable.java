package com.jaltelio.QDReader.ui.GroupActivity;

import com.jaltelio.QDReader.model.BookManager;

final class SyncRunnable implements Runnable {
    final BooksViewActivity activity;

    SyncRunnable(BooksViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Message 0 is sent only after syncBookshelf returns, so the handler sees the synced shelf.
        BookManager.syncBookshelf();
        activity.uiHandler.sendEmptyMessage(0);
    }
}
