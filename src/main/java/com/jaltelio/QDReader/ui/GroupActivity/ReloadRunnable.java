package com.jaltelio.QDReader.ui.GroupActivity;

/**
 * Posts the fourth guide popup; holds only the activity reference.
 */
final class ReloadRunnable implements Runnable {
    final BooksViewActivity activity;

    ReloadRunnable(BooksViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.showGuidePopup04();
    }
}
