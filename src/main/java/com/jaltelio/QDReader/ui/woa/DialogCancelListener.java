/*
 * Button listener that cancels the dialog on any click, whatever button index arrives.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
	final LoginPopupwindowActivity activity;

	DialogCancelListener(LoginPopupwindowActivity paramLoginPage) {
		this.activity = paramLoginPage;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.cancel();
	}
}
