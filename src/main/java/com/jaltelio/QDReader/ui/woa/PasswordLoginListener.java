package com.jaltelio.QDReader.ui.woa;

import com.snda.sdk.account.login.LoginResultCallback;

/**
 * Result of LoginActivity's password login (and of its security code, security card and captcha
 * steps): 0 hands the ticket to the login thread, any other code hides the progress dialog and
 * shows the SDK's message with the code.
 */
final class PasswordLoginListener implements LoginResultCallback {
	final LoginActivity activity;

	PasswordLoginListener(LoginActivity loginactivity) {
		activity = loginactivity;
	}

	@Override
	public final void onLoginResult(int code, String msg, String account, String ticket) {
		if (code == 0) {
			LoginActivity.startLoginThread(activity, ticket);
			return;
		}
		LoginActivity.dismissProgress(activity);
		LoginActivity.showErrorMessage(activity, msg + " 错误码:" + code);
	}
}
