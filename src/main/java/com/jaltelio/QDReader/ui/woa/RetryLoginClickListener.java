package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;

/**
 * Reopens the security-card dialog, passing the outer listener's ss first and the user's previous
 * entries second.
 */
final class RetryLoginClickListener implements DialogInterface.OnClickListener {
	final SubmitThreeFieldsClickListener outer;
	private final String[] numbers;
	private final String[] numbers2;

	RetryLoginClickListener(final SubmitThreeFieldsClickListener submitThreeFieldsClickListener, final String[] strings,
			final String[] strings2) {
		outer= submitThreeFieldsClickListener;
		numbers = strings;
		numbers2 = strings2;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		outer.activity.showSecurityCardDialog(this.numbers, this.numbers2);
	}
}
