/*
 * Closes the last-page dialog and runs the reader's dismiss callback, the same one the confirm
 * button runs before its update check.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

/** "取消" of the last-page dialog. */
final class UpdateCancelListener implements DialogInterface.OnClickListener
{
    final TextReadActivity activity;

    UpdateCancelListener(TextReadActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        TextReadActivity.runDismissCallback(activity);
    }
}
