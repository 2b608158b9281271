/*
 * Dialog click handler that logs an ExitApp event with the app channel before finishing the group
 * activity.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

final class MainGroupExitListener implements DialogInterface.OnClickListener {
    final MainGroupActivity activity;

    MainGroupExitListener(MainGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.trackEvent("ExitApp", "", "", "ExitApp", "", activity.application.channel);
        activity.finish();
    }
}
