/*
 * Handles results posted to the game-more screen on the main thread. Message 1 hides the loading
 * bar and, when it carries a JSON object, passes that object on to be handled as the game list
 * response.
 */
package com.jaltelio.QDReader.Game;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

final class GameMoreHandler extends Handler {

    final GameMoreActivity activity;

    GameMoreHandler(GameMoreActivity activity1) {
        super();
        activity = activity1;
    }


    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The bar is hidden before the null check, so a load that delivers no object still
                // clears it; other message codes are ignored.
                GameBaseActivity.hideLayout(GameMoreActivity.getLoadingBar(activity));
                JSONObject mJsonObj = (JSONObject) msg.obj;
                if (mJsonObj != null) {
                    GameMoreActivity.handleGameListResponse(
                            activity,
                            mJsonObj
                    );
                }
                break;
        }
    }
}
