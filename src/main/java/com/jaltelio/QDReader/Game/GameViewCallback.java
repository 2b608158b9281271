/*
 * Forwards each URL result from the download service callback to the manager's
 * bindDownloadCallback, with no processing of its own.
 */
package com.jaltelio.QDReader.Game;

import com.jaltelio.QDReader.Game.service.GameCallback;

// Referenced classes of package com.jaltelio.QDReader.Game:
//			QDMyGameViewManage

final class GameViewCallback implements GameCallback {
	final QDMyGameViewManage manager;

	GameViewCallback(QDMyGameViewManage manage) {
		this.manager = manage;
	}

	@Override
	public final void onResult(String url) {
		this.manager.bindDownloadCallback(url);
	}
}
