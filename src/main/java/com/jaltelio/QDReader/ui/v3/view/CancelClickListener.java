package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

/**
 * Cancel in the month-ticket dialog: nothing is sent.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
	final InteractionPanel panel;

	CancelClickListener(InteractionPanel panel) {
		this.panel = panel;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
