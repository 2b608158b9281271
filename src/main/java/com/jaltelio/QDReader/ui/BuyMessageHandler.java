/*
 * Processes purchase replies. For a message with what 1 and a JSON payload, the payload is stored
 * in the activity's response field and handled. An empty payload shows a network-failure toast.
 */
package com.jaltelio.QDReader.ui;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

final class BuyMessageHandler extends Handler {
	final BuyActivity buyActivity;

	BuyMessageHandler(BuyActivity buyactivity) {
		buyActivity = buyactivity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			if (message != null && message.obj != null) {
				buyActivity.response = (JSONObject) message.obj;
				BuyActivity.handleResponse(buyActivity);
				break;
			}

			buyActivity.showToast("网络连接失败,请检查网络");
			break;
		default:
			break;
		}
	}
}
