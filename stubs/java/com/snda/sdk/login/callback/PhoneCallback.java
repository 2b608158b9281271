/*
 * Stand-in for the com.snda.* sign-in SDK, which no registry serves: the result callback of its
 * registration call (LoginManager.loginWithPassword). The other two-argument callback types of
 * the SDK extend this one.
 */
package com.snda.sdk.login.callback;

public interface PhoneCallback {

	/**
	 * Called on the UI thread. code 0: the account is registered; the other codes are listed in
	 * com.snda.sdk.login.LoginManager.
	 */
	void onLoginResult(int code, String msg);
}
