/*
 * Dialog button handler for the read style screen whose onClick ignores the dialog and button
 * index and does nothing.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

final class ReadStyleDialogClickListener implements DialogInterface.OnClickListener {

    final ReadStyleActivity activity;

    ReadStyleDialogClickListener(ReadStyleActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int i) {
    }

}
