/*
 * Posted as a task, it shows the first guide popup on the activity when run.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

final class DeferredRunnable implements Runnable {
    final BooksViewActivity activity;

    DeferredRunnable(BooksViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.showGuidePopup01();
    }
}
