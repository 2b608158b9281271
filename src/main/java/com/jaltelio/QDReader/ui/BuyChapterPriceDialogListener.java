/*
 * Handles the price-choice dialog: dismisses it, maps the chosen row to a price and starts a buy
 * for that price.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;
import android.view.View;

import com.jaltelio.QDReader.util.DialogUtil;

final class BuyChapterPriceDialogListener implements DialogInterface.OnClickListener {
    final BuyChapterActivity activity;

    BuyChapterPriceDialogListener(BuyChapterActivity ac) {
        activity = ac;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            DialogUtil.dismiss(dialog);
        }

        // Rows 0 to 3 map to 10, 20, 50 and 100; any other index leaves price 0, and no buy
        // starts.
        int price = 0;
        if (which == 0)
            price = 10;
        if (which == 1)
            price = 20;
        if (which == 2)
            price = 50;
        if (which == 3)
            price = 100;

        if (price > 0) {
            // Loading is shown before the thread starts, which is passed 2, the price and an empty
            // message.
            this.activity.loadingLayout.setVisibility(View.VISIBLE);
            this.activity.contentLayout.setVisibility(View.GONE);
            BuyChapterActivity.startBuyThread(this.activity, 2, price, "");
        }
    }
}
