/*
 * Opens the detail screen for one game in a list and logs the visit. The adapter's view manager
 * supplies the context used both to start GameDetailActivity and to send the log entry.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

import com.jaltelio.QDReader.Game.model.GameItem;

final class GameItemClickListener2 implements View.OnClickListener {
	GameItemClickListener2(GameListAdapter adapter, GameItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	final GameListAdapter adapter;

	private final GameItem item;

	@Override
	public final void onClick(View v) {
		// The game id is passed as the "gameId" extra, the same key GameMoreItemClickListener
		// uses.
		GameListAdapter.getViewManager(this.adapter).startGameActivity(
				QDGameViewManage.getManageContext(GameListAdapter.getViewManager(this.adapter)), GameDetailActivity.class,
				this.item.getGameId(), "gameId");
		((GameBaseActivity) QDGameViewManage.getManageContext(GameListAdapter.getViewManager(this.adapter)))
				.sendGameVoteLog(this.item.getGameId(), this.item
						.getGameName(), this.item.getGameType(), "GameIndex",
						"GameIndex",
						"http://games.example/GameArea/GetGameInfo.ashx",
						"ShowGame", "");
	}
}
