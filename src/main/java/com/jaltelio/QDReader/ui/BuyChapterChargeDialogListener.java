/*
 * Dialog button handler that sends the buy-chapter flow to charging. Without a network it only
 * shows the stored message as a long toast. With a network, and only while the activity's
 * pendingFlag is set, it starts ChargeMainActivity for request code 103 with source BuyChapter. If
 * neither holds, the click does nothing.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.jaltelio.QDReader.download.NetworkUtil;

final class BuyChapterChargeDialogListener implements DialogInterface.OnClickListener {
    final BuyChapterHelper outer;
    
    private final String message;

    BuyChapterChargeDialogListener(BuyChapterHelper bc_outer, String msg) {
        this.outer = bc_outer;
        message = msg;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (!NetworkUtil.isNetworkAvailable(BuyChapterHelper.getActivity(outer))) {
            BuyChapterHelper.getActivity(outer).toaster.show(BuyChapterHelper.getActivity(outer), message, Toast.LENGTH_LONG);
        } else if (BuyChapterHelper.getActivity(outer).pendingFlag) {
            Intent intent = new Intent(BuyChapterHelper.getActivity(outer), ChargeMainActivity.class);
            intent.putExtra("Source", "BuyChapter");
            // VIP users also get type 999 in the intent.
            if (BuyChapterHelper.getActivity(outer).app.isVipUser()) {
                intent.putExtra("type", 999);
            }
            BuyChapterHelper.getActivity(outer).startActivityForResult(intent, 103);
        }
    }
}
