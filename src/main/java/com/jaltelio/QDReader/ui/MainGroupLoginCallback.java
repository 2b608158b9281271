/*
 * Login SDK listener for the group activity. Result code 0 hands the returned data, as the ticket,
 * to an auto-login task run through the activity's runInBackground; other codes do nothing.
 */
package com.jaltelio.QDReader.ui;

import com.snda.sdk.auth.callback.ActionListener;

final class MainGroupLoginCallback implements ActionListener {

    final MainGroupActivity activity;

    MainGroupLoginCallback(MainGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoginResult(int resultCode, String errorMsg, String data) {

        switch (resultCode) {
            case 0:
                activity.runInBackground(new MainGroupAutoLoginTask(this, data));
                break;
            default:
                break;
        }
    }
}
