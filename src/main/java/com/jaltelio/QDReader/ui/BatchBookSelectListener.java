/*
 * Click handler that asks the batch-book activity to toggle select-all; the clicked view itself is
 * ignored.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

final class BatchBookSelectListener implements View.OnClickListener {
    final BatchBookActivity activity;

    BatchBookSelectListener(BatchBookActivity ba) {
        this.activity = ba;
    }

    @Override
    public final void onClick(View v) {
        activity.toggleSelectAll();
    }
}
