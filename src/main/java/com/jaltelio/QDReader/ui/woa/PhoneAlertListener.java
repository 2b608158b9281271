package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;

/**
 * Button of LoginPopupwindowActivity's "enter the phone number" reminder: reopens the phone
 * dialog.
 */
final class PhoneAlertListener implements DialogInterface.OnClickListener {
	final PhoneLoginClickListener owner;

	PhoneAlertListener(PhoneLoginClickListener listener) {
		owner = listener;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		owner.activity.showPhoneInputDialog();
	}
}
