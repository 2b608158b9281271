/*
 * Confirm button of the buy-all dialog: swaps the content for the loading layout, then starts the
 * buy thread with arguments 3 and 0 and the message given at construction.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;
import android.view.View;

final class BuyChapterConfirmListener implements DialogInterface.OnClickListener {
    final BuyChapterActivity activity;
    
    private final String message;

    BuyChapterConfirmListener(BuyChapterActivity ac, String msg) {
        activity = ac;
        message = msg;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.loadingLayout.setVisibility(View.VISIBLE);
        this.activity.contentLayout.setVisibility(View.GONE);
        BuyChapterActivity.startBuyThread(this.activity, 3, 0, this.message);
    }
}
