/*
 * Dialog button listener that, on click, checks connectivity using the activity of its
 * MessageDialogRunnable, and shows the stored message through that activity's toaster only when no
 * network is available.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

import com.jaltelio.QDReader.download.NetworkUtil;

final class NetworkCheckClickListener implements DialogInterface.OnClickListener {
    final MessageDialogRunnable owner;
    private final String message;

    NetworkCheckClickListener(MessageDialogRunnable owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (!NetworkUtil.isNetworkAvailable(MessageDialogRunnable.getActivity(owner)))
            MessageDialogRunnable.getActivity(owner).toaster.show(MessageDialogRunnable.getActivity(owner), message, 1);
    }
}
