/*
 * Positive-button handler of a reset confirmation. It clears the data store of the activity
 * reached through ItemClickListener.getActivity, shows a short toast, and then terminates the
 * whole process with System.exit(0).
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;
import android.widget.Toast;

final class ResetConfirmListener implements DialogInterface.OnClickListener {
    ResetConfirmListener(ItemClickListener prompt) {
        this.prompt = prompt;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // wipe the stored data, then quit the process
        ItemClickListener.getActivity(prompt).getDataAccess().clear();
        Toast.makeText(ItemClickListener.getActivity(prompt), "\u91CD\u7F6E\u5B8C\u6BD5", 0).show();
        System.exit(0);
    }

    final ItemClickListener prompt;
}
