package com.jaltelio.QDReader.ui.GroupActivity;

/**
 * Shows the third guide popup when posted.
 */
final class DelayedRunnable implements Runnable {
    final BooksViewActivity activity;

    DelayedRunnable(BooksViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.showGuidePopup03();
    }
}
