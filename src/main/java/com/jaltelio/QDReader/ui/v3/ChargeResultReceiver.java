/*
 * Broadcast receiver for the send and delivery reports of the charge SMS, and it ignores any
 * intent without a "to" extra. For SENT_SMS_ACTION or DELIVERED_SMS_ACTION, a RESULT_OK code hides
 * the loading layout, shows a toast that the recharge will arrive within minutes and finishes the
 * activity. Any other result code falls back to openSmsApp.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

final class ChargeResultReceiver extends BroadcastReceiver {

    final UnicomCdmaMessageChargeActivity activity;

    ChargeResultReceiver(UnicomCdmaMessageChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (intent.hasExtra("to")) {
            if (action.equalsIgnoreCase("SENT_SMS_ACTION")) {
                // -1 is Activity.RESULT_OK; the 8 below is View.GONE and the toast length 0 is
                // Toast.LENGTH_SHORT.
                if (getResultCode() == -1) {
                    activity.loadingLayout.setVisibility(8);
                    Toast.makeText(activity, "充值成功，将会在几分钟内到账", 0).show();
                    activity.finish();
                } else {
                    activity.openSmsApp();
                }
            } else if (action.equalsIgnoreCase("DELIVERED_SMS_ACTION")) {
                if (getResultCode() == -1) {
                    activity.loadingLayout.setVisibility(8);
                    Toast.makeText(activity, "充值成功，将会在几分钟内到账", 0).show();
                    activity.finish();
                } else {
                    activity.openSmsApp();
                }
            }
        }
    }

}
