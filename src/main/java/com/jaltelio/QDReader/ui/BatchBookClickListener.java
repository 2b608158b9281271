/*
 * Click handler that forwards any click on its view to confirm on the stored BatchBookActivity.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

final class BatchBookClickListener implements View.OnClickListener {
    final BatchBookActivity activity;

    BatchBookClickListener(BatchBookActivity ba) {
        activity = ba;
    }

    @Override
    public final void onClick(View v) {
        activity.confirm();
    }
}
