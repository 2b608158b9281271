/*
 * Background task that fetches the list from the URL the activity builds. It hands the JSON,
 * possibly null, to the activity's handler as message 1.
 */
package com.jaltelio.QDReader.Game;

import android.os.Message;

import org.json.JSONObject;

final class GameMoreFetcher implements Runnable {
	final GameMoreActivity activity;

	GameMoreFetcher(GameMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		JSONObject json = activity.layoutHelper.requestJson(GameMoreActivity.buildGameListUrl(activity), "UTF-8");
		Message msg = new Message();
		msg.what = 1;
		msg.obj = json;
		GameMoreActivity.getHandler(activity).sendMessage(msg);
	}
}
