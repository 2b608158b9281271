package com.jaltelio.QDReader.ui;

import android.view.View;

/**
 * Forwards the tap to submitBatchBuy and keeps no state of its own.
 */
final class BatchBookClickListener implements
		android.view.View.OnClickListener {
	final BatchBookActivity batchBookActivity;

	BatchBookClickListener(BatchBookActivity batchbookactivity) {
		batchBookActivity = batchbookactivity;
	}

	@Override
	public final void onClick(View view) {
		batchBookActivity.submitBatchBuy();
	}
}
