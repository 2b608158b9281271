package com.jaltelio.QDReader.ui.view;

/**
 * Reset the isLoadingRelated flag in the bookview
 */
final class ClickResetTask implements Runnable {

    // Fields
    final ShowBookClickListener clickListener;

    // Constructor
    ClickResetTask(final ShowBookClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Runs on the view's handler 1000 ms after a read tap, re-enabling the read button and cover.
     */
    @Override
    public final void run() {
        ShowBookClickListener.getBookView(this.clickListener).isLoadingRelated = false;
    }
};
