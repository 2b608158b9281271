/*
 * Crash dialog button handler: cancels the dialog, then finishes CrashActivity, whichever button
 * index was pressed.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

final class CrashDialogListener implements DialogInterface.OnClickListener {
    final CrashActivity activity;

    CrashDialogListener(CrashActivity ca) {
        activity = ca;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.finish();
    }
}
