/*
 * Runnable that makes the final login request and spreads its result through the app. It posts the
 * password and captcha code through ChapterBuyRequest and passes woaToken and woaResultCode back
 * to LoginManager. It then reads UserInfo and cmfuToken to save the user token, move books to the
 * user, broadcast completion and track timing. It relies on lastLoginTime, passwordLogin,
 * application and loginHandler of the activity.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.account.CmfuTokenHolder;
import com.jaltelio.QDReader.download.ChapterBuyRequest;
import com.jaltelio.QDReader.download.LoginStatusReporter;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.model.UserToken;
import com.snda.sdk.login.LoginManager;

import org.json.JSONObject;

/**
 * Posts the ticket plus the code of the latest captcha dialog (empty when none was shown), stores the returned tokens, and sends one
 * what=1 message to loginHandler on each path that does not throw.
 */
final class LoginRequestTask implements Runnable {
	final LoginActivity activity;
	private final String password;

	LoginRequestTask(final LoginActivity loginactivity, final String password) {
		activity = loginactivity;
		this.password = password;
	}

	public final void run() {
		String woaToken = null;
		int woaResultCode = 0;
		JSONObject result = null;
		Message msg;
		// This is the time from lastLoginTime to the start of the request. With lastLoginTime 1000
		// and a start at 1200, period is 200; loginPeriod, taken after storage at 3500, is 2500.
		long period = System.currentTimeMillis() - activity.lastLoginTime;
		ChapterBuyRequest localChapterBuyRequest = new ChapterBuyRequest(
				activity.application, 0);

		String str = this.password;
		String vcode = LoginActivity.getCaptchaEdit(activity) == null ? "" : LoginActivity.getCaptchaEdit(activity).getText().toString();
		result = localChapterBuyRequest.execute(str, vcode);
		// A null result, or a JSON object with no keys, skips parsing and storage and goes to the
		// network check below.
		if ((result != null) && (result.length() > 0)) {
			if (result.has("woaToken")) {
				try {
					woaToken = result.getString("woaToken");
				} catch (Exception localException1) {
					localException1.printStackTrace();

				}
			}
			// A missing or non-integer woaResultCode becomes -1; a missing woaToken stays null.
			if (result.has("woaResultCode")) {
				try {
					woaResultCode = result.getInt("woaResultCode");
				} catch (Exception localException2) {
					localException2.printStackTrace();
					woaResultCode = -1;
				}
			} else {
				woaResultCode = -1;
			}
			// LoginManager is told only when the network is up, and success means a non-empty
			// woaToken whatever the code.
			if (com.jaltelio.QDReader.download.NetworkUtil
					.isNetworkAvailable(activity)) {
				if ((woaToken != null) && (woaToken.length() > 0)) {
					LoginManager.notifyResult(activity, true, woaResultCode,
							woaToken);

				} else {
					LoginManager.notifyResult(activity, false, woaResultCode, woaToken);

				}
			}
			// For this code the SDK session is cleared, then restored.
			if (woaResultCode == -10256701) {
				LoginManager.clearSession(activity);
				LoginManager.restoreSession(activity);

			}
			// The status report is sent before UserInfo is read, so it also runs when the early
			// return below is taken.
			LoginStatusReporter statusReport = new LoginStatusReporter(
					activity.application);
			statusReport.report();
			
		        String userInfo = null;
                String cmfuToken = null;
                // Both keys must be present. If either is missing, the handler gets what=1,
                // arg1=-1, and storage, broadcast and tracking are skipped.
                try{
                	userInfo = result.getString("UserInfo");
                	cmfuToken = result.getString("cmfuToken");
                }catch(Exception e){
                	e.printStackTrace();
                	if(result != null){
                		result.length();	
                	}
                    Log.d("QDReader", "登录的json===" + result.length());
        			msg = new Message();
        			msg.what = 1;
        			msg.arg1 = -1;
        			activity.loginHandler.sendMessage(msg);
        			return;	
                }
		        // When parse returns null nothing is stored, but the broadcast and tracking below
		        // still run.
		        UserToken chapter = UserToken.parse(userInfo);
		        if (chapter != null) {
		            SettingsAccess.putString(activity.getDataAccess(), "SettingUserToken", chapter.userToken);
		            SettingsAccess.putString(activity.getDataAccess(), "SettingCmfuToken", cmfuToken);
		            chapter.saveToFile(activity.application);
		            activity.getDataAccess().saveLogin(chapter.userId, chapter.userToken, cmfuToken);
		            activity.application.loadUserToken();
		            BookManager.migrateBooksToUser(chapter.userId, activity.getDataAccess());
		        }
		        
		        // setPackage keeps the broadcast inside this app; the extra is CmfuTokenHolder's
		        // token, not the local cmfuToken.
		        Intent intent = new Intent("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE");
		        intent.setPackage(activity.getPackageName());
		        intent.putExtra("CmfuToken", CmfuTokenHolder.getToken());
		        activity.sendBroadcast(intent);
		        
				long loginPeriod = System.currentTimeMillis() - activity.lastLoginTime;
				// passwordLogin picks one label, pwdlogin or fastlogin, for both the tracked event
				// and SettingLoginType.
				if (activity.passwordLogin) {
					activity.trackEvent("login", "pwdlogin", "",
							String.valueOf(period),
							String.valueOf(loginPeriod), activity.application.channel);
				} else {
					activity.trackEvent("login", "fastlogin", "",
							String.valueOf(period),
							String.valueOf(loginPeriod), activity.application.channel);
				}
				if (activity.passwordLogin)
					SettingsAccess.putString(activity.getDataAccess(), "SettingLoginType",
							"pwdlogin");
				else
					SettingsAccess.putString(activity.getDataAccess(), "SettingLoginType",
							"fastlogin");

			
		} else if (com.jaltelio.QDReader.download.NetworkUtil
				.isNetworkAvailable(activity)) {
			
			// With no usable response but a working network, the SDK is told of a failure with
			// code -1 and no token.
			LoginManager.notifyResult(activity, false, -1, null);
		}

		int j = 0;
		if ((result != null) && (result.length() > 0)) {
			j = 1;
		}
		msg = new Message();
		msg.what = 1;
		// 0 for any non-empty response, -1 when nothing came back
		msg.arg1 = (j == 0 ? -1 : 0);
		activity.loginHandler.sendMessage(msg);
	}
}
