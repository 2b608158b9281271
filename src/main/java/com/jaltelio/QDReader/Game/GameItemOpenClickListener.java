/*
 * Click handler for a game list item that starts GameDetailActivity with the item's second id
 * under the key "gameId", then sends a ShowGame log with the same id, name and type. The view
 * manager's context serves as both the launch context and the logger.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

import com.jaltelio.QDReader.Game.model.GameItem;

final class GameItemOpenClickListener implements View.OnClickListener {

    private final GameItem data;
    final GameListAdapter owner;

    GameItemOpenClickListener(GameListAdapter owner1, GameItem data1) {
        owner = owner1;
        data = data1;
    }

    @Override
    public final void onClick(View v) {
        GameListAdapter.getViewManager(owner).startGameActivity(
                QDGameViewManage.getManageContext(GameListAdapter.getViewManager(owner)),
                GameDetailActivity.class, data.getGameId2(),
                "gameId");
        ((GameBaseActivity) QDGameViewManage
                .getManageContext(GameListAdapter.getViewManager(owner))).sendGameVoteLog(
                data.getGameId2(),
                data.getGameName2(),
                data.getGameType2(),
                "GameIndex",
                "GameIndex",
                "http://4.if.gamearea.example/GameArea/GetGameInfo.ashx",
                "ShowGame", "");

    }
}
