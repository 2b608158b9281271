/*
 * Handles results posted to the game view manager on the main thread. Message 1 hides the
 * manager's loading bar and, if a JSON object came with it, passes it to parseGameData.
 */
package com.jaltelio.QDReader.Game;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.json.JSONObject;

final class GameViewHandler extends Handler {

    final QDGameViewManage viewManager;

    GameViewHandler(QDGameViewManage viewManager1) {
        super();
        viewManager = viewManager1;
    }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    JSONObject mJsonObj = (JSONObject) msg.obj;
                    // Hiding happens before the null check, so a failed load still removes the
                    // bar; messages with any other code are ignored.
                    viewManager.loadingBar.setVisibility(View.GONE);
                    if (mJsonObj != null) {
                        QDGameViewManage.parseGameData(viewManager, mJsonObj);
                    }
                    break;
            }
        }
    }
