/*
 * Updates MessageChargeActivity from its JSON answers. Code 1 hides the loading layout and fills
 * in the offers. Code 2 closes the order's progress dialog and shows the server's message.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * Answers of MessageChargeActivity: 1 the offers (Data), 2 the order placed for the phone number.
 */
final class MessageChargeHandler extends Handler
{
	final MessageChargeActivity activity;

	MessageChargeHandler(MessageChargeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		// json is used without a null check, so every sender must post a JSONObject.
		JSONObject json = (JSONObject)msg.obj;
		switch (msg.what)
		{
		case 1:
			// 8 is View.GONE. The loading layout hides even when no offers came, which leaves the
			// list empty.
			activity.loadingLayout.setVisibility(8);
			activity.goodsArray = json.optJSONArray("Data");
			if (activity.goodsArray != null && activity.goodsArray.length() > 0)
				MessageChargeActivity.populateGoods(activity);
			break;
		case 2:
			if (activity.progressDialog7 != null && activity.progressDialog7.isShowing())
				activity.progressDialog7.dismiss();
			// Result is not checked: whatever non-empty Message comes back is toasted, and an
			// empty one shows nothing.
			if (json.optString("Message").length() > 0)
				Toast.makeText(activity, json.optString("Message"), Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}
}
