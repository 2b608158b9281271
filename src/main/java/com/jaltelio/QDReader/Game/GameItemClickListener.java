package com.jaltelio.QDReader.Game;

import android.view.View;

import com.jaltelio.QDReader.Game.model.GameItem;

/**
 * Row click that opens the game's detail screen and then sends a view log for that game.
 */
final class GameItemClickListener implements View.OnClickListener {
	private final GameItem item;  // 游戏item信息
	final MyGameListAdapter adapter;

	GameItemClickListener(MyGameListAdapter adapter, GameItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		// The game id travels under the extra key "gameId", which the detail screen reads back.
		MyGameListAdapter.getViewManage(this.adapter).openActivityWithExtra(
				QDMyGameViewManage.getHostContext(MyGameListAdapter.getViewManage(this.adapter)),
				GameDetailActivity.class, this.item.getGameId(), "gameId");
		((GameBaseActivity)QDMyGameViewManage.getHostContext(MyGameListAdapter.getViewManage(this.adapter)))
				.sendGameVoteLog(this.item.getGameId(),
						this.item.getPackageName(), this.item.getDownloadUrl(),
						"GameIndex", "GameIndex", "http://games.reader.example/GameArea/GetGameInfo.ashx", "ShowGame", "");
	}
}
