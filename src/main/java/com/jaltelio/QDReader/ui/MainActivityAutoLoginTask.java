/*
 * Runs the rest of an automatic login inside a Runnable. It sends the login ticket through a
 * request, reports the outcome to the login SDK, stores the returned user token and cmfu token,
 * then broadcasts login completion and logs the elapsed time. The callback that created it
 * supplies the activity, whose application, data access and login start time it reads. When the
 * reply is null or empty, it only reports a failure with code -1 and no token, and stores nothing.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.account.CmfuTokenHolder;
import com.jaltelio.QDReader.download.ChapterBuyRequest;
import com.jaltelio.QDReader.download.LoginStatusReporter;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.model.UserToken;
import com.snda.sdk.auth.LoginManager;

import org.json.JSONObject;

final class MainActivityAutoLoginTask implements Runnable {

    final MainActivityLoginCallback loginCallback;
    private final String ticket;

    MainActivityAutoLoginTask(MainActivityLoginCallback loginCallback, String ticket) {
        this.loginCallback = loginCallback;
        this.ticket = ticket;
    }

    @Override
    public final void run() {
        // The request runs inside this Runnable, which the login callback starts on its own
        // thread, not the UI thread.
        ChapterBuyRequest buyRequest = new ChapterBuyRequest(loginCallback.activity.application, 0);
        JSONObject jObj = buyRequest.execute(ticket, "");

        if (jObj != null && jObj.length() > 0) {

            String userInfo = "", cmfuToken = "", woaToken = null;
            // Stays -1 when the reply lacks woaResultCode or the value is not an int, and is
            // passed on unchanged.
            int woaResultCode = -1;

            if (jObj.has("woaToken")) {
                try {
                    woaToken = jObj.getString("woaToken");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (jObj.has("woaResultCode")) {
                try {
                    woaResultCode = jObj.getInt("woaResultCode");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A finishing activity gets no SDK notification, but the storage, broadcast and
            // tracking below still run.
            if (!loginCallback.activity.isFinishing()) {
                // Success means a non-empty woaToken; an empty or absent token is reported as
                // failure with the same result code.
                if (woaToken != null && woaToken.length() > 0) {
                    LoginManager.notifyLoginResult(loginCallback.activity, true, woaResultCode, woaToken);
                } else {
                    LoginManager.notifyLoginResult(loginCallback.activity, false, woaResultCode, woaToken);
                }
            }

            new LoginStatusReporter(loginCallback.activity.application).report();

            // Both reads share one try, so a missing UserInfo also leaves cmfuToken as an empty
            // string.
            try {
                userInfo = jObj.getString("UserInfo");
                cmfuToken = jObj.getString("cmfuToken");
            } catch (Exception e) {
                e.printStackTrace();
            }

            UserToken offlineChapter = UserToken.parse(userInfo);
            // Only a parsed token is saved, in this order: settings keys, token file, reload into
            // the application, moving books to the user id, then the login record.
            if (offlineChapter != null) {
                SettingsAccess.putString(loginCallback.activity.getDataAccess(), "SettingUserToken", offlineChapter.userToken);
                SettingsAccess.putString(loginCallback.activity.getDataAccess(), "SettingCmfuToken", cmfuToken);

                offlineChapter.saveToFile(loginCallback.activity.application);
                loginCallback.activity.application.loadUserToken();

                BookManager.migrateBooksToUser(offlineChapter.userId, loginCallback.activity.getDataAccess());

                loginCallback.activity.getDataAccess().saveLogin(offlineChapter.userId, offlineChapter.userToken, cmfuToken);
            }

            // Sent whether or not a user token was saved, limited to this app's package and
            // carrying the holder's current token.
            Intent intent = new Intent("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE");
            intent.setPackage(loginCallback.activity.getPackageName());
            intent.putExtra("CmfuToken", CmfuTokenHolder.getToken());
            loginCallback.activity.sendBroadcast(intent);

            // Milliseconds since the activity's recorded login start, sent as the event value
            // together with the app channel.
            long duration = System.currentTimeMillis() - loginCallback.activity.loginStartTime;
            loginCallback.activity.trackEvent("autologin", "autologin", "autologin", String.valueOf(duration), "autologin", loginCallback.activity.application.channel);

        } else {
            if (!loginCallback.activity.isFinishing()) {
                LoginManager.notifyLoginResult(loginCallback.activity, false, -1, null);
            }
        }
    }
}
