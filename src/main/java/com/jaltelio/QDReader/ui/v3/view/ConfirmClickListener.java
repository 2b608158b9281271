package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

/**
 * OK in the month-ticket dialog: the tickets (panel.ticketNum) of this type are sent.
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {
	final InteractionPanel panel;
	final int ticketType;

	ConfirmClickListener(InteractionPanel panel, int ticketType) {
		this.panel = panel;
		this.ticketType = ticketType;
	}

	public final void onClick(DialogInterface dialog, int which) {
		panel.updateData("yp", ticketType, "", 0, 0, 0, "", panel.ticketNum, panel.ticketFlag);
	}
}
