package com.jaltelio.QDReader.ui;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

/**
 * Answers of BuyBagActivity: 1 the bag info (BuyBagRunnable), 2 the purchase (SubmitTask: arg1 the
 * server Result, obj the text to show).
 */
final class BuyBagHandler extends Handler
{
	final BuyBagActivity activity;

	BuyBagHandler(BuyBagActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1:
			activity.responseJson = (JSONObject)msg.obj;
			BuyBagActivity.showNotice(activity);
			break;
		case 2:
			if (activity.progressDialog2 != null && activity.progressDialog2.isShowing())
				activity.progressDialog2.dismiss();
			if (msg.obj != null)
				activity.toaster.show(activity, msg.obj.toString(), 1);
			if (msg.arg1 >= 0)
				activity.finish();
			break;
		default:
			break;
		}
	}
}
