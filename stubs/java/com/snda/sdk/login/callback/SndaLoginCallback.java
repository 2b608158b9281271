/*
 * Stand-in for the com.snda.* sign-in SDK, which no registry serves: the result callback of its
 * login calls (one-key phone login, phone number, SMS code, password and the extra steps).
 * The other four-argument callback types of the SDK extend this one.
 */
package com.snda.sdk.login.callback;

public interface SndaLoginCallback {

	/**
	 * Called on the UI thread. code 0: ticket names the account ("ticket:<account>"); the other
	 * codes are listed in com.snda.sdk.login.LoginManager. account is the phone number or account
	 * name the code is about (the SMS code codes ask for the code of this phone).
	 */
	void onLoginResult(int code, String msg, String account, String ticket);
}
