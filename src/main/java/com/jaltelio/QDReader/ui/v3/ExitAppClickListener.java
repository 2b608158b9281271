/*
 * Click handler on the more screen that, unless the activity is finishing, shows a dialog titled
 * from tishi with the xianzaichongqiruanjianma message. Its confirm button is an
 * ExitDialogClickListener, which ends the process.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.AlertDialog;
import android.view.View;

import com.jaltelio.QDReader_C128373.R;

final class ExitAppClickListener implements View.OnClickListener {

    final MoreActivity activity;

    ExitAppClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Showing a dialog on an activity that is already finishing can fail because its window is
        // going away.
        if (!activity.isFinishing()) {
            (new AlertDialog.Builder(activity))
                    .setTitle(activity.getResources().getString(R.string.tishi))
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setMessage(activity.getResources().getString(R.string.xianzaichongqiruanjianma))
                    .setPositiveButton("确认", new ExitDialogClickListener(this)).show();
        }
    }

}
