/*
 * Click handler for an entry in the my-games list: it opens GameDetailActivity with the item's
 * game id under the extra key "gameId", then logs a ShowGame event for that game. The adapter's
 * view manager supplies the host context for both steps, and the log call casts that context to
 * GameBaseActivity.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

import com.jaltelio.QDReader.Game.model.GameItem;

final class GameDetailOpenListener implements View.OnClickListener {

     private final GameItem data;
     final MyGameListAdapter owner;

     GameDetailOpenListener(MyGameListAdapter owner1, GameItem data1) {
         owner = owner1;
         data = data1;
    }

    @Override
    public final void onClick(View view) {
         MyGameListAdapter.getViewManage(owner).openActivityWithExtra(QDMyGameViewManage.getHostContext(MyGameListAdapter.getViewManage(owner)),
                         GameDetailActivity.class, data.getGameId(), "gameId");
                 ((GameBaseActivity) QDMyGameViewManage.getHostContext(MyGameListAdapter.getViewManage(owner)))
                         .sendGameVoteLog(
                                 data.getGameId(), data.getGameName(),
                                 data.getGameType(), "GameIndex", "GameIndex",
                                 "http://4.if.gamearea.example/GameArea/GetGameInfo.ashx",
                                 "ShowGame", "");
    }
}
