/*
 * Stand-in for the com.snda.* sign-in SDK, which no registry serves: its login manager under this
 * package name. Hands the call to com.snda.sdk.login.LoginManager.
 */
package com.snda.sdk.auth;

import android.app.Activity;

public class LoginManager {

	public static void notifyLoginResult(Activity activity, boolean ok, int resultCode, String token) {
		com.snda.sdk.login.LoginManager.notifyResult(activity, ok, resultCode, token);
	}
}
