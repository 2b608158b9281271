/*
 * Click handler on the more screen that, while the activity is not finishing, asks for
 * confirmation with the tishi title and restartSoft message. Confirming runs
 * ExitDialogClickListener, which only calls System.exit(0).
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.AlertDialog;
import android.view.View;

import com.jaltelio.QDReader_C128373.R;

final class RestartDialogClickListener implements View.OnClickListener {

    final MoreActivity activity;

    RestartDialogClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isFinishing()) {
            (new AlertDialog.Builder(activity))
                    .setTitle(activity.getResources().getString(R.string.tishi))
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setMessage(activity.getResources().getString(R.string.restartSoft))
                    .setPositiveButton("确认", new ExitDialogClickListener(this)).show();
        }
    }

}
