/*
 * Single click handler for the buy-chapter screen that dispatches on view id. Back returns result
 * 0 with the activity's own intent. The select-all, update-notify, batch, buy-all and forward
 * buttons delegate to static helpers on BuyChapterActivity. The auto-buy label flips the auto-buy
 * checkbox, and the two charge links open ChargeMainActivity or IAPActivity.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader_C128373.R;

final class BuyChapterClickListener implements View.OnClickListener {
    final BuyChapterActivity activity;

    BuyChapterClickListener(BuyChapterActivity ac) {
        activity = ac;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnBack:
            Intent ret = activity.getIntent();
            activity.setResult(0, ret);
            activity.finish();
            break;
        case R.id.btnSelectAll:
            BuyChapterActivity.toggleSelectAll(activity);
            break;
        // Tapping the label flips the checkbox, so the text works as part of it.
        case R.id.buychapter_main_autobuy_txt:
            if (activity.autoBuyCheckBox.isChecked()) {
                activity.autoBuyCheckBox.setChecked(false);
            } else {
                activity.autoBuyCheckBox.setChecked(true);
            }
            break;
        case R.id.buychapter_main_updatenotify_txt:
            BuyChapterActivity.toggleUpdateNotify(activity);
            break;
        case R.id.txtCharge:
            Intent intent = new Intent(activity, ChargeMainActivity.class);
            intent.putExtra("Source", "BuyChapter");
            // Request code 103 matches the one BuyChapterChargeDialogListener uses for the same
            // charge screen.
            activity.startActivityForResult(intent, 103);
            // Logs the charge tap, with the book id as the last field.
            activity.trackEvent("BuyChapterView", "", "", "GetCharge", "", String.valueOf(activity.bookId));
            break;
        case R.id.btnBuyChapter:
            BuyChapterActivity.showBatchBuyDialog(activity);
            break;
        case R.id.btnBuyAllChapter:
            BuyChapterActivity.showBuyConfirmDialog(activity);
            break;
        case R.id.btnBuyChapterForward:
            BuyChapterActivity.showForwardDialog(activity);
            break;
        case R.id.txtCharge_iap:
            Intent intent_iap = new Intent(activity, IAPActivity.class);
            activity.startActivity(intent_iap);
            break;
        default:
            break;
        }
    }
}
