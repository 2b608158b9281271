/*
 * Fetches game data on a worker thread and hands it to the detail activity's handler as message 2.
 * The JSON is requested from the URL built from the given game id and decoded as UTF-8.
 */
package com.jaltelio.QDReader.Game;

import android.os.Message;

import org.json.JSONObject;

final class GameDetailLoadRunnable implements Runnable {

    final GameDetailActivity activity;
    private final String gameId;

    GameDetailLoadRunnable(GameDetailActivity activity1, String gameId1) {
        activity = activity1;
        gameId = gameId1;
    }

    @Override
    public final void run() {
                // This call blocks on the network, so run must execute off the UI thread.
                JSONObject gameInfo = activity.layoutHelper
                        .requestJson(GameDetailActivity.buildCommentListUrl(gameId),
                                "UTF-8");
                Message message = new Message();
                message.what = 2;
                message.obj = gameInfo;
                GameDetailActivity.getHandler(activity)
                        .sendMessage(message);

    }
}
