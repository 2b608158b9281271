/*
 * When the auto-buy dialog is dismissed, passes that dialog's activity to
 * AutoBuyActivity.onAutoBuyDismissed.
 */
package com.jaltelio.QDReader.ui;

final class AutoBuyCallback implements DismissCallback {
    final AutoBuyDialog dialog;

    AutoBuyCallback(AutoBuyDialog ad) {
        dialog = ad;
    }

    @Override
    public final void onDismiss() {
        AutoBuyActivity.onAutoBuyDismissed(AutoBuyDialog.getActivity(dialog));
    }
}
