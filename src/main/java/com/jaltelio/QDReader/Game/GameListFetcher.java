/*
 * Background task that requests the game list JSON as UTF-8 through the manager's download
 * controller. It posts the result, null included, to the manager's UI handler as what 1.
 */
package com.jaltelio.QDReader.Game;

import android.os.Message;

import org.json.JSONObject;

final class GameListFetcher implements Runnable {
	final QDMyGameViewManage manager;

	GameListFetcher(QDMyGameViewManage manage) {
		this.manager = manage;
	}

	@Override
	public final void run() {
		// fetch game list
		JSONObject json = QDMyGameViewManage.getDownloadController(this.manager).requestJson("http://games.reader.example/GameArea/GetGameList.ashx", "UTF-8");
		Message message = new Message();
		message.what = 1;
		message.obj = json;
		QDMyGameViewManage.getUiHandler(this.manager).sendMessage(message);
	}
}
