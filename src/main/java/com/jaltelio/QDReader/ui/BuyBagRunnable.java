/*
 * Fetches bag information through the activity's bagDataManager and logs it under the QDReader
 * tag. It then sends the resulting JSON to the activity's handler as a message with what 1, where
 * the reply is handled.
 */
package com.jaltelio.QDReader.ui;

import android.os.Message;
import android.util.Log;

import org.json.JSONObject;

final class BuyBagRunnable implements Runnable {
	final BuyBagActivity buyBagActivity;

	BuyBagRunnable(BuyBagActivity buybagactivity) {
		buyBagActivity = buybagactivity;
	}

	@Override
	public final void run() {
		JSONObject jsonobject = buyBagActivity.bagDataManager.fetchBagInfo();
		String s = (new StringBuilder()).append("买新包的信息===").append(jsonobject)
				.toString();
		Log.d("QDReader", (new StringBuilder()).append("买新包的信息===").append(
				jsonobject).toString());
		Message message = new Message();
		message.what = 1;
		message.obj = jsonobject;
		com.jaltelio.QDReader.ui.BuyBagActivity.getHandler(buyBagActivity).sendMessage(message);
	}
}
