package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;

/**
 * Built by the security-card dialog: reopens it, passing the outer listener's ss first and the
 * user's previous entries second. Built by the SMS code dialog of LoginActivity: reopens that
 * dialog for the phone number.
 */
final class RetryLoginClickListener implements DialogInterface.OnClickListener {
	final SubmitThreeFieldsClickListener outer;
	private final String[] numbers;
	private final String[] numbers2;
	final VerifyLoginClickListener owner;
	private final String phone;

	RetryLoginClickListener(final SubmitThreeFieldsClickListener submitThreeFieldsClickListener, final String[] strings,
			final String[] strings2) {
		outer= submitThreeFieldsClickListener;
		numbers = strings;
		numbers2 = strings2;
		owner = null;
		phone = null;
	}

	RetryLoginClickListener(VerifyLoginClickListener listener, String phone) {
		outer = null;
		numbers = null;
		numbers2 = null;
		owner = listener;
		this.phone = phone;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		if (owner != null) {
			owner.activity.showSmsCodeDialog(phone);
			return;
		}
		outer.activity.showSecurityCardDialog(this.numbers, this.numbers2);
	}
}
