/*
 * Dialog confirm handler on the game-more screen that clears the DownloadQueue running flag,
 * starts the download for the currently selected position and labels the button "等待中".
 */
package com.jaltelio.QDReader.Game;

import android.content.DialogInterface;
import android.widget.Button;

import com.jaltelio.QDReader.Game.service.DownloadQueue;

final class WaitingDialogListener implements DialogInterface.OnClickListener {

    final GameMoreActivity activity;
    private final Button button;

    WaitingDialogListener(GameMoreActivity activity1, Button button1) {
        activity = activity1;
        button = button1;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Running is cleared first because DownloadRunnable keeps copying only while isRunning
        // returns false.
        DownloadQueue.getInstance().setRunning(
                false);
        GameMoreActivity.startDownload(activity,
                GameMoreActivity.getSelectedPosition(activity));
        button.setText("等待中");
    }
}
