/*
 * Builds and shows an AlertDialog on ExtendMonthBagActivity with a given message, adding the title
 * and each button only when its text is non-null. The positive button goes to ConfirmClickListener
 * and the negative to DialogDismissListener, both built with this runnable; getActivity exposes
 * the activity to code holding it.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.AlertDialog;

final class MessagePostRunnable implements Runnable {
    final ExtendMonthBagActivity activity;
    private final String message;
    private final String title;
    private final String positiveText;
    private final String negativeText;

    MessagePostRunnable(ExtendMonthBagActivity activity, String message, String title, String positiveText, String negativeText) {
        this.activity = activity;
        this.message = message;
        this.title = title;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
    }

    static ExtendMonthBagActivity getActivity(MessagePostRunnable runnable) {
        return runnable.activity;
    }

    public void run() {
        // Nothing is shown once the activity is finishing.
        if (!activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(message);
            if (title != null)
                builder.setTitle(title);
            if (positiveText != null)
                builder.setPositiveButton(positiveText, new ConfirmClickListener(this));
            if (negativeText != null)
                builder.setNegativeButton(negativeText, new DialogDismissListener(this));
            builder.show();
        }
    }
}
