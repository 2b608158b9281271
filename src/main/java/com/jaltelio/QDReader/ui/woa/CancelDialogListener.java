/*
 * Dialog button handler that cancels the dialog it was clicked in, which also runs that dialog's
 * cancel listener if one is set.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;

final class CancelDialogListener implements android.content.DialogInterface.OnClickListener {

	final LoginPopupwindowActivity activity;
    
    CancelDialogListener(LoginPopupwindowActivity loginpopupwindowactivity) {
    	this.activity=loginpopupwindowactivity;
    }

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.cancel();
	}
}
