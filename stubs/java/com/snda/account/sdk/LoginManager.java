/*
 * Stand-in for the com.snda.* sign-in SDK, which no registry serves: its login manager under this
 * package name. Hands each call to com.snda.sdk.login.LoginManager.
 */
package com.snda.account.sdk;

import android.app.Activity;

public class LoginManager {

	public static void notifyLoginResult(Activity activity, boolean ok, int resultCode, String token) {
		com.snda.sdk.login.LoginManager.notifyResult(activity, ok, resultCode, token);
	}

	public static void clearUserSession(Activity activity) {
		com.snda.sdk.login.LoginManager.clearSession(activity);
	}

	public static void reportLoginError(Activity activity) {
		com.snda.sdk.login.LoginManager.reportLoginError(activity);
	}
}
