/*
 * Sets result -1 (RESULT_OK) on the batch-book activity behind the given confirm listener, then
 * finishes it.
 */
package com.jaltelio.QDReader.ui;

final class FinishActivityRunnable implements Runnable {
    final BatchBookConfirmListener listener;

    FinishActivityRunnable(BatchBookConfirmListener bcc) {
        listener = bcc;
    }

    @Override
    public final void run() {
        BatchBookConfirmListener.getActivity(listener).setResult(-1);
        BatchBookConfirmListener.getActivity(listener).finish();
    }
}
