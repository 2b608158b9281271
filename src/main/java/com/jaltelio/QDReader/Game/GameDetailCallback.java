/*
 * Receives a download-service result for the detail screen and, whatever file size it reports,
 * re-registers the activity's download listeners.
 */
package com.jaltelio.QDReader.Game;

import com.jaltelio.QDReader.Game.service.GameCallback;

final class GameDetailCallback implements GameCallback {
	GameDetailCallback(GameDetailActivity activity) {
		this.activity = activity;
	}
	
	final GameDetailActivity activity;

	@Override
	public final void onResult(String fileSize) {
		// The fileSize argument is ignored here.
		GameDetailActivity.registerDownloadListeners(activity);
	}
	
}
