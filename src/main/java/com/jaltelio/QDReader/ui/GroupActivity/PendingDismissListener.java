package com.jaltelio.QDReader.ui.GroupActivity;

import com.jaltelio.QDReader.ui.widget.DialogDismissListener;

/**
 * Runs the pending group choice when the drawer closes; a second close finds it null and does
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
            activity.userManager.onConfirm();
        }
        // Cleared even when already null, so the field never keeps a released manager.
        activity.userManager = null;
    }
}
