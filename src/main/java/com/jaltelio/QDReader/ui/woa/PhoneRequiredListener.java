package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;

/**
 * Button of LoginActivity's "enter the phone number" reminder: reopens the phone dialog.
 */
final class PhoneRequiredListener implements DialogInterface.OnClickListener {
	final PhoneInputClickListener owner;

	PhoneRequiredListener(PhoneInputClickListener listener) {
		owner = listener;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		owner.activity.showPhoneNumberDialog();
	}
}
