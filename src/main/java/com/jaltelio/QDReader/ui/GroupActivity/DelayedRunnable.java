package com.jaltelio.QDReader.ui.GroupActivity;

/**
 * Runs the activity's delayed refresh when posted.
 */
final class DelayedRunnable implements Runnable {
    final BooksViewActivity activity;

    DelayedRunnable(BooksViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.refreshDelayed();
    }
}
