/*
 * Dialog button handler that, whatever button index it receives, asks the charge activity to send
 * its SMS by calling sendSms.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

final class ChargeDialogClickListener implements DialogInterface.OnClickListener {

    final UnicomCdmaMessageChargeActivity activity;

    ChargeDialogClickListener(UnicomCdmaMessageChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        activity.sendSms();
    }

}
