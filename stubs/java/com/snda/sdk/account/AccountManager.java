/*
 * Stand-in for the com.snda.* sign-in SDK, which no registry serves: its automatic login at start.
 * Each login hands the listener a ticket for the account remembered by
 * com.snda.sdk.login.LoginManager (fastLogin: a phone login, passwordLogin: an account and
 * password login, defaultLogin: either), or NO_SESSION when there is none.
 */
package com.snda.sdk.account;

import android.app.Activity;

import com.snda.account.login.listener.ActionListener;
import com.snda.sdk.login.LoginManager;

public class AccountManager {

	public static void init(Activity activity) {
		LoginManager.init(activity);
	}

	public static void fastLogin(ActionListener listener, Activity activity) {
		LoginManager.autoLogin(listener, LoginManager.KIND_PHONE, activity);
	}

	public static void passwordLogin(ActionListener listener, Activity activity) {
		LoginManager.autoLogin(listener, LoginManager.KIND_PASSWORD, activity);
	}

	public static void defaultLogin(ActionListener listener, Activity activity) {
		LoginManager.autoLogin(listener, null, activity);
	}
}
