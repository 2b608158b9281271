package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * Answers of UnicomCdmaMessageChargeActivity: 1 the offers (Data); 2 the order: when it is taken
 * (Result 0) the SMS to send (PhoneNumber, SmsBody) is shown for confirmation, else its Message.
 */
final class ChargeHandler extends Handler
{
	final UnicomCdmaMessageChargeActivity activity;

	ChargeHandler(UnicomCdmaMessageChargeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		JSONObject json = (JSONObject)msg.obj;
		switch (msg.what)
		{
		case 1:
			activity.goodsArray = json.optJSONArray("Data");
			if (activity.goodsArray != null && activity.goodsArray.length() > 0)
				UnicomCdmaMessageChargeActivity.showGoods(activity);
			else
				activity.loadingLayout.setVisibility(8);
			break;
		case 2:
			if (activity.progressDialog8 != null && activity.progressDialog8.isShowing())
				activity.progressDialog8.dismiss();
			if (json.optInt("Result", -1) != 0)
			{
				Toast.makeText(activity, json.optString("Message"), Toast.LENGTH_LONG).show();
				break;
			}
			activity.phoneNumber = json.optString("PhoneNumber");
			activity.smsBody = json.optString("SmsBody");
			activity.showDialog(activity.titleText.getText().toString(), json.optString("Message"));
			break;
		default:
			break;
		}
	}
}
