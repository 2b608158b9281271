/*
 * Opens GameDetailActivity for a clicked game in one of two modes chosen by the constructor.
 * Adapter mode passes the bound GameItem's id and also logs a view event. Manager mode finds the
 * game in installedGames using the Integer tag of the view given at construction, and plays a
 * custom transition.
 */
package com.jaltelio.QDReader.Game;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.Game.model.GameItem;
import com.jaltelio.QDReader_C128373.R;

final class GameItemClickListener implements View.OnClickListener {
	private final GameItem item;  // 游戏item信息
	final MyGameListAdapter adapter;

	private final View view;
	final QDMyGameViewManage manager;

	GameItemClickListener(MyGameListAdapter adapter, GameItem item) {
		this.adapter = adapter;
		this.item = item;
		this.manager = null;
		this.view = null;
	}

	GameItemClickListener(QDMyGameViewManage manager1, View view1) {
		manager = manager1;
		view = view1;
		this.adapter = null;
		this.item = null;
	}

	@Override
	public final void onClick(View v) {
		// A null adapter means the manager constructor was used.
		if (this.adapter == null) {
			onInstalledGameClick();
			return;
		}
		// The host context must be a GameBaseActivity, or the cast in the logging call throws.
		MyGameListAdapter.getViewManage(this.adapter).openActivityWithExtra(
				QDMyGameViewManage.getHostContext(MyGameListAdapter.getViewManage(this.adapter)),
				GameDetailActivity.class, this.item.getGameId2(), "gameId");
		((GameBaseActivity)QDMyGameViewManage.getHostContext(MyGameListAdapter.getViewManage(this.adapter)))
				.sendGameVoteLog(this.item.getGameId2(),
						this.item.getPackageName2(), this.item.getVersion2(),
						"GameIndex", "GameIndex", "http://games.reader.example/GameArea/GetGameInfo.ashx", "ShowGame", "");
	}

    private void onInstalledGameClick() {
        Intent in = new Intent(
                QDMyGameViewManage.getHostContext(manager),
                GameDetailActivity.class);
        // The stored view's tag must be an Integer index into installedGames. A missing tag fails
        // when it is unboxed for get.
        in.putExtra("gameId",
                manager.installedGames
                        .get(((Integer) view.getTag())).getGameId());
        // The host context must be an Activity for the transition override cast.
        QDMyGameViewManage.getHostContext(manager)
                .startActivity(in);
        ((Activity) QDMyGameViewManage.getHostContext(manager))
                .overridePendingTransition(R.anim.activity_visible,
                        R.anim.activity_gone);
    }
}
