/*
 * Receives the login SDK's result. On result code 0 it starts the auto-login task on a new thread
 * kept in the activity's loginThread; any other code is ignored.
 */
package com.jaltelio.QDReader.ui;

import com.snda.sdk.auth.callback.ActionListener;

final class MainActivityLoginCallback implements ActionListener {

    final MainActivity activity;

    MainActivityLoginCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoginResult(int resultCode, String errorMsg, String data) {

        switch (resultCode) {
            case 0:
                activity.loginThread = new Thread(new MainActivityAutoLoginTask(this, data));
                activity.loginThread.start();
                break;
            default:
                break;
        }
    }
}
