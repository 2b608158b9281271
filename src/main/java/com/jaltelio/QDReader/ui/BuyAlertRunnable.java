/*
 * Shows a titled alert with the given message on the purchase screen and wires its confirm button
 * to BuyAlertConfirmListener with the same text.
 */
package com.jaltelio.QDReader.ui;

final class BuyAlertRunnable implements Runnable {
	final BuyActivity buyActivity;
	private final String message;

	BuyAlertRunnable(BuyActivity buyactivity, String s) {
		buyActivity = buyactivity;
		message = s;
	}

	static BuyActivity getActivity(BuyAlertRunnable runnable) {
		return runnable.buyActivity;
	}

	@Override
	public final void run() {
		// Nothing is shown once the activity is finishing.
		if (!buyActivity.isFinishing()) {
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
					buyActivity);
			builder.setMessage(message);
			builder.setTitle("提示");
			builder.setPositiveButton("确认",
					new BuyAlertConfirmListener(this, message));
			builder.show();
		}
	}
}
