package com.jaltelio.QDReader.ui.GroupActivity;

import com.jaltelio.QDReader.ui.widget.DialogDismissListener;

/**
 * Releases the user manager when the dialog closes; a second dismiss finds it null and does
 * nothing.
 */
final class PendingDismissListener implements DialogDismissListener {
    final BooksViewActivity activity;

    PendingDismissListener(BooksViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        if (activity.userManager != null) {
            activity.userManager.release();
        }
        // Cleared even when already null, so the field never keeps a released manager.
        activity.userManager = null;
    }
}
