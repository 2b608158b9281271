/*
 * Finishes the batch screen when a message with what 0 arrives: it dismisses any progress dialog,
 * returns RESULT_OK (-1) to the caller and closes. Other codes are ignored.
 */
package com.jaltelio.QDReader.ui;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.util.DialogUtil;

final class BatchBookHandler extends Handler {
	final BatchBookActivity batchBookActivity;

	BatchBookHandler(BatchBookActivity batchbookactivity) {
		batchBookActivity = batchbookactivity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;

		case 0:
			if (batchBookActivity.progressDialog != null)
				DialogUtil.dismiss(batchBookActivity.progressDialog);
			batchBookActivity.setResult(-1);
			batchBookActivity.finish();
			break;
		}
	}
}
