package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * what 1: the hot search words (Data[{Key}]) came in; they are kept for every later search screen
 * and shown.
 */
final class SearchMainHandler extends Handler {
	final SearchMainActivity activity;

	SearchMainHandler(SearchMainActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		if (msg.what != 1)
			return;
		JSONObject json = (JSONObject) msg.obj;
		JSONArray data = json != null && json.optInt("Result", -1) == 0 ? json.optJSONArray("Data") : null;
		if (data == null) {
			activity.loadingView.setVisibility(View.GONE);
			return;
		}
		String[] words = new String[data.length()];
		for (int i = 0; i < data.length(); i++)
			words[i] = data.optJSONObject(i).optString("Key");
		SearchMainActivity.hotWords = words;
		activity.showHotWords();
	}
}
