package com.jaltelio.QDReader.ui.v3.view;

/**
 * Runs when ExtendView's closing slide has ended: the body gets its normal height back.
 */
final class HideRunnable implements Runnable {
	final ExtendView view;

	HideRunnable(ExtendView view) {
		this.view = view;
	}

	public final void run() {
		this.view.expanded = false;
		this.view.requestLayout();
	}
}
