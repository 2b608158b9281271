/*
 * Stand-in for the com.snda.* sign-in SDK, which no registry serves: the callback of the
 * automatic login at start (com.snda.sdk.account.AccountManager).
 */
package com.snda.account.login.listener;

public interface ActionListener {

	/**
	 * Called on the UI thread. code 0: ticket names the remembered account ("ticket:<account>");
	 * otherwise no session is remembered for this kind of login.
	 */
	void onLoginResult(int code, String msg, String ticket);
}
