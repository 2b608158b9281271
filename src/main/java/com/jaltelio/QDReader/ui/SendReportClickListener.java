/*
 * A dialog button that sends the crash report, then closes the dialog and finishes CrashActivity.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

final class SendReportClickListener implements DialogInterface.OnClickListener {
    final CrashActivity activity;

    SendReportClickListener(CrashActivity ca) {
        activity = ca;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CrashActivity.sendCrashReport(activity);
        dialog.dismiss();
        activity.finish();
    }
}
