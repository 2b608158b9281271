/*
 * Downloads the list of recharge modes, parses it as JSON and sends it to the activity's
 * infoHandler with what 1.
 */
package com.jaltelio.QDReader.ui;

import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

final class ChargeModeRunnable implements Runnable {
	final ChargeMainActivity chargeMainActivity;

	ChargeModeRunnable(ChargeMainActivity chargemainactivity) {
		chargeMainActivity = chargemainactivity;
	}

	@Override
	public final void run() {
		// Any failure in the request or the parsing is only printed, so in that case infoHandler
		// receives no message.
		try {
			String s = com.jaltelio.QDReader.download.NetworkUtil.get(chargeMainActivity, "http://api.reader.example/Recharge/RechargeModeList.ashx?from=2");
			JSONObject j = new JSONObject(s);
			Message message = new Message();
			message.what = 1;
			message.obj = j;
			chargeMainActivity.infoHandler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
