package com.jaltelio.QDReader.ui.view;

import android.os.Message;

/**
 * Loads the signed-in user's profile off the UI thread and hands the answer (null when the server
 * can't be reached) to the profile's handler as message 1.
 */
final class DataLoadTask implements Runnable {
    final UserCenterView owner;

    DataLoadTask(UserCenterView userCenterView) {
        this.owner = userCenterView;
    }

    @Override
    public final void run() {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = owner.dataLoader.requestJson("http://4.if.rd.example/api/GetUserInfo.ashx", "UTF-8");
        owner.handler.sendMessage(msg);
    }
}
