/*
 * Runnable that requests game list JSON from a fixed address through QDGameViewManage's data cache
 * and posts the result to the manage's handler as message code 1.
 */
package com.jaltelio.QDReader.Game;

import android.os.Message;

import org.json.JSONObject;

final class GameListLoadTask implements Runnable {
    public final void run() {
        // requestJson blocks, so this must run off the main thread.
        JSONObject json = QDGameViewManage.getGameDataCache(manage).requestJson("http://4.if.bookapp.example/GameArea/GetGameFpageList.ashx", "UTF-8");
        Message message = new Message();
        message.what = 1;
        message.obj = json;
        QDGameViewManage.getHandler(manage).sendMessage(message);
    }

    GameListLoadTask(QDGameViewManage viewManage) {
        manage= viewManage;
    }

    final QDGameViewManage manage;

}
