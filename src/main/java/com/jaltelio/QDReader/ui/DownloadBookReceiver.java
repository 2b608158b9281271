/*
 * Listens for the book-added download broadcast and, when it carries a positive book id, tells the
 * activity's tab panel that a download was added.
 */
package com.jaltelio.QDReader.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DownloadBookReceiver extends BroadcastReceiver {

    final MainActivity activity;

    DownloadBookReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("com.jaltelio.QDReader.ACTION_DOWNLOAD_BOOK_ADDED".equals(intent.getAction())) {
            int bookId = intent.getIntExtra("QDBookId", -1);
            // A missing QDBookId extra yields -1, so only ids of 1 or more pass; the panel may
            // still be null.
            if (bookId > 0 && activity.tabPanel != null) {
                activity.tabPanel.onDownloadAdded();
            }
        }
    }
}
