package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

/** "确认" of the last-page dialog: checks the book for new chapters. */
final class UpdateConfirmListener implements DialogInterface.OnClickListener
{
    final TextReadActivity activity;

    UpdateConfirmListener(TextReadActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        TextReadActivity.runDismissCallback(activity);
        TextReadActivity.startUpdateCheck(activity);
    }
}
