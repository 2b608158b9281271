/*
 * Dialog button handler that only dismisses the dialog it belongs to; the detail activity it holds
 * plays no part in the click.
 */
package com.jaltelio.QDReader.Game;

import android.content.DialogInterface;

final class GameDetailDismissListener implements DialogInterface.OnClickListener {

    final GameDetailActivity activity;

    GameDetailDismissListener(GameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
