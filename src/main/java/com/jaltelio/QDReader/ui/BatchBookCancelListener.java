/*
 * Cancel button handler for the batch-book screen: sets result code 0 (RESULT_CANCELED) and then
 * closes the activity.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

final class BatchBookCancelListener implements View.OnClickListener {
    final BatchBookActivity activity;

    BatchBookCancelListener(BatchBookActivity ba) {
        this.activity = ba;
    }

    @Override
    public final void onClick(View v) {
        activity.setResult(0);
        activity.finish();
    }
}
