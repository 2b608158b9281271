/*
 * Forwards the file size reported by a download-service callback to
 * GameMoreActivity.updateItemState so that screen can refresh its item.
 */
package com.jaltelio.QDReader.Game;

import com.jaltelio.QDReader.Game.service.GameCallback;

final class GameMoreCallback implements GameCallback {
	GameMoreCallback(GameMoreActivity activity) {
		this.activity = activity;
	}
	
	final GameMoreActivity activity;

	@Override
	public final void onResult(String fileSize) {
		this.activity.updateItemState(fileSize);
	}
	
}
