/*
 * Confirm handler shared by the exit and restart dialogs. Each constructor stores its argument and
 * nulls the other field, but onClick reads neither field and ends the JVM with System.exit(0).
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

final class ExitDialogClickListener implements DialogInterface.OnClickListener {

    final ExitAppClickListener parent;
    final RestartDialogClickListener restartParent;

    ExitDialogClickListener(ExitAppClickListener exitappclickListener) {
        parent = exitappclickListener;
        restartParent = null;
    }

    ExitDialogClickListener(RestartDialogClickListener restartdialogclicklistener) {
        parent = null;
        restartParent = restartdialogclicklistener;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int i) {
        System.exit(0);
    }

}
