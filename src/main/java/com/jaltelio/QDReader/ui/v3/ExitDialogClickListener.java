package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

final class ExitDialogClickListener implements DialogInterface.OnClickListener {

    final ExitAppClickListener parent;

    ExitDialogClickListener(ExitAppClickListener exitappclickListener) {
        parent = exitappclickListener;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int i) {
        // Ends the whole process immediately, so activity callbacks such as onDestroy do not run.
        System.exit(0);
    }

}
