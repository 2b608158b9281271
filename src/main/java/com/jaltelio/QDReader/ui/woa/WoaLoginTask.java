/*
 * Runnable that performs the login request and applies its result. It sends the user name and the
 * nickname field through ChapterBuyRequest and reads woaToken and woaResultCode from the JSON
 * reply. It reports the outcome to LoginManager, then stores the user token, cmfuToken and login
 * type in settings and the data layer. It broadcasts login completion within the app and records
 * timing events. It ends by sending the activity's handler a message with what 1, where arg1 is 0
 * for a non-empty reply and -1 otherwise.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.account.CmfuTokenHolder;
import com.jaltelio.QDReader.download.ChapterBuyRequest;
import com.jaltelio.QDReader.download.LoginStatusReporter;
import com.jaltelio.QDReader.download.NetworkUtil;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.model.UserToken;
import com.jaltelio.QDReader.ui.v3.SubjectActivity;

import com.snda.account.sdk.LoginManager;

import org.json.JSONObject;

final class WoaLoginTask implements Runnable {
	final LoginPopupwindowActivity activity;
	private final String userName;

	WoaLoginTask(LoginPopupwindowActivity paramLoginPage, String paramString) {
		this.activity = paramLoginPage;
		this.userName = paramString;
	}

	@Override
	public final void run() {
		JSONObject localJSONObject = null;
		UserToken localQDUser;
		String woaToken = null;
		boolean success = false;
		// Measured before the request, so it excludes network time; uesTime2 is taken after
		// storing and includes it. Both count from activity.lastLoginTime.
		long uesTime = System.currentTimeMillis() - this.activity.lastLoginTime;
		// Stays -1 when the key is absent or can't be read as an int.
		int woaResultCode = -1;
		localJSONObject = new ChapterBuyRequest(this.activity.application, 0).execute(this.userName, this.activity.nicknameEdit.getText().toString());
		if ((localJSONObject != null) && (localJSONObject.length() > 0)) {
			if (localJSONObject.has("woaToken")) {
				try {
					woaToken = localJSONObject.getString("woaToken");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (localJSONObject.has("woaResultCode")) {
				try {
					woaResultCode = localJSONObject.getInt("woaResultCode");
				} catch (Exception e) {
					e.printStackTrace();
					woaResultCode = -1;
				}
			}
			// The LoginManager is notified only when a network is available; an empty or missing
			// woaToken is reported as failure.
			if (NetworkUtil.isNetworkAvailable(this.activity)) {
				if ((woaToken != null) && (woaToken.length() > 0)) {
					LoginManager.notifyLoginResult(this.activity, true, woaResultCode, woaToken);
				} else {
					LoginManager.notifyLoginResult(this.activity, false, woaResultCode, woaToken);
				}
			}
			// For this one result code the stored session is cleared and an error is reported, and
			// processing then goes on as usual.
			if (woaResultCode == -10256701) {
				LoginManager.clearUserSession(this.activity);
				LoginManager.reportLoginError(this.activity);
			}
			new LoginStatusReporter(this.activity.application).report();
			String userInfoXml = null;
			String cmfuToken = "";
			// Both keys are needed: if either is missing, getString throws, the handler gets arg1
			// -1 and nothing is stored or broadcast, even though the reply was non-empty.
			try {
				userInfoXml = localJSONObject.getString("UserInfo");
				cmfuToken = localJSONObject.getString("cmfuToken");
			} catch (Exception e) {
				e.printStackTrace();
				success = (localJSONObject != null) && (localJSONObject.length() > 0);
				// only the keys are logged, the response carries tokens
				Log.d("QDReader", "登录的json===" + localJSONObject.names());
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = -1;
				this.activity.handler.sendMessage(msg);
				return;
			}
			// If parsing gives null, nothing is stored, but the completion broadcast and tracking
			// below still run.
			if ((localQDUser = UserToken.parse(userInfoXml)) != null) {
				SettingsAccess.putString(this.activity.getDataAccess(), "SettingUserToken", localQDUser.userToken);
				SettingsAccess.putString(this.activity.getDataAccess(), "SettingCmfuToken", cmfuToken);
				localQDUser.saveToFile(this.activity.application);
				this.activity.getDataAccess().saveLogin(localQDUser.userId, localQDUser.userToken, cmfuToken);
				this.activity.application.loadUserToken();
				BookManager.migrateBooksToUser(localQDUser.userId, this.activity.getDataAccess());
			}
			Intent localIntent = new Intent("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE");
			// Restricting the broadcast to this app's package keeps it from reaching other apps.
			localIntent.setPackage(this.activity.getPackageName());
			localIntent.putExtra("CmfuToken", CmfuTokenHolder.getToken());
			this.activity.sendBroadcast(localIntent);
			long uesTime2 = System.currentTimeMillis() - this.activity.lastLoginTime;
			// isPaused picks the same label, pwdlogin or fastlogin, for both the tracked event and
			// the saved SettingLoginType.
			if (this.activity.isPaused) {
				this.activity.trackEvent("login", "pwdlogin", "", String.valueOf(uesTime), String.valueOf(uesTime2), this.activity.application.channel);
			} else {
				this.activity.trackEvent("login", "fastlogin", "", String.valueOf(uesTime), String.valueOf(uesTime2), this.activity.application.channel);
			}
			if (this.activity.isPaused) {
				 SettingsAccess.putString(this.activity.getDataAccess(), "SettingLoginType", "pwdlogin");
			} else {
				 SettingsAccess.putString(this.activity.getDataAccess(), "SettingLoginType", "fastlogin");
			}
			try {
				// optInt defaults to 0, so the notification is posted only when IsGetQDB is
				// present and equal to 1.
				if ((localJSONObject != null) && (localJSONObject.optInt("IsGetQDB", 0) == 1)) {
					Intent intent = new Intent();
					intent.setClass(this.activity, SubjectActivity.class);
					intent.putExtra("Url", "http://api.example/Subject/GetQDB.txt");
					intent.putExtra("Subject", "GetQDB");
					intent.putExtra("LastPage", "find");
					this.activity.postNotification("恭喜您成功获得200起点币", "恭喜您成功获得200起点币，点击领取", intent);
				}
			} catch (Exception localException) {
				localException.printStackTrace();
			}
		} else {
			if (NetworkUtil.isNetworkAvailable(this.activity)) {
				LoginManager.notifyLoginResult(this.activity, false, -1, null);
			}
		}
		// Success depends only on the reply being non-empty: a reply with an empty woaToken, or
		// with UserInfo that fails to parse, still sends arg1 0.
		success = localJSONObject == null ? false : localJSONObject.length() > 0;
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = (success ? 0 : -1);
		this.activity.handler.sendMessage(msg);
	}
}
