/*
 * Stand-in for the com.snda.* sign-in SDK, which no registry serves: its login manager under this
 * package name. Hands each call to com.snda.sdk.login.LoginManager.
 */
package com.snda.sdk.account.login;

import android.app.Activity;

public class LoginManager {

	public static void init(Activity activity) {
		com.snda.sdk.login.LoginManager.init(activity);
	}

	/** Account and password login. */
	public static void login(LoginResultCallback callback, String account, String password, Activity activity) {
		com.snda.sdk.login.LoginManager.loginWithDynamic(callback, account, password, activity);
	}

	/** One-key phone login. */
	public static void login(LoginCallbackWrapper callback, Activity activity) {
		com.snda.sdk.login.LoginManager.login(callback, activity);
	}
}
