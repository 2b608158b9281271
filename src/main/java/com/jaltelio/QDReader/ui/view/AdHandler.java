package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

/**
 * what 1: the answer of an ad's HttpRequest action came in (obj the text, null when it could not
 * be had): the waiting dialog closes and the answer's Message (or the text itself) is shown.
 */
final class AdHandler extends Handler {
	final AdView adView;

	AdHandler(AdView adView) {
		this.adView = adView;
	}

	public final void handleMessage(Message msg) {
		if (msg.what != 1)
			return;
		if (adView.progressDialog != null && adView.progressDialog.isShowing())
			adView.progressDialog.dismiss();
		String text = (String) msg.obj;
		if (text == null) {
			AdView.showAlert(adView, "加载失败，请检查网络");
			return;
		}
		try {
			JSONObject json = new JSONObject(text);
			if (json.has("Message"))
				text = json.optString("Message");
		} catch (Exception e) {
			// not JSON: the text is shown as it is
		}
		AdView.showAlert(adView, text);
	}
}
