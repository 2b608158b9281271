/*
 * Handles the confirm button of the alert built by BuyAlertRunnable, reaching the purchase
 * activity through that runnable's static accessor.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

import com.jaltelio.QDReader.download.NetworkUtil;

final class BuyAlertConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	final BuyAlertRunnable buyAlertRunnable;
	private final String message;

	BuyAlertConfirmListener(BuyAlertRunnable buyalertrunnable, String s) {
		buyAlertRunnable = buyalertrunnable;
		message = s;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		// The same text appears again as a long toast only when no network is available. Otherwise
		// confirming just closes the dialog.
		if (!NetworkUtil.isNetworkAvailable(BuyAlertRunnable.getActivity(buyAlertRunnable)))
			BuyAlertRunnable.getActivity(buyAlertRunnable).toaster.show(BuyAlertRunnable.getActivity(buyAlertRunnable),
					message, 1);
	}
}
