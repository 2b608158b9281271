/*
 * UI-thread handler for the my-games page. Message 1 hides the loading bar and parses the game
 * list JSON when one is present.
 */
package com.jaltelio.QDReader.Game;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

final class MyGameHandler extends Handler {
	final QDMyGameViewManage manager;

	MyGameHandler(QDMyGameViewManage manage) {
		this.manager = manage;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			QDMyGameViewManage.getLoadingBar(this.manager).setVisibility(8);
			JSONObject json = (JSONObject) msg.obj;
			if (json != null) {
				QDMyGameViewManage.parseGameList(this.manager, json);
			}

		// Case 1 falls through to here and returns. Any other code is ignored.
		default:
			return;
		}
	}
}
