package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;

/**
 * The extension's result (message 1 of MonthBagPurchaseRunnable: arg1 the server Result, obj the
 * text) closes the progress and is shown in a dialog.
 */
final class ExtendMonthBagHandler extends Handler
{
	final ExtendMonthBagActivity activity;

	ExtendMonthBagHandler(ExtendMonthBagActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (msg.what != 1)
			return;
		if (activity.progressDialog != null && activity.progressDialog.isShowing())
			activity.progressDialog.dismiss();
		if (msg.obj != null)
			activity.postMessage(msg.obj.toString(), "确定", null, "提示");
	}
}
