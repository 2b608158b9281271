/*
 * Handles the result of a verify login from the SDK. Code 0 starts LoginActivity's login thread
 * with the third string, two codes reopen the SMS code dialog with the second string, and every
 * other code drops out of the switch to an error message.
 */
package com.jaltelio.QDReader.ui.woa;

import com.snda.sdk.login.callback.VerifyLoginResultListener;

final class LoginCallbackWithRetryListener implements VerifyLoginResultListener {
	final LoginActivity activity;

	LoginCallbackWithRetryListener(final LoginActivity loginactivity) {
		activity = loginactivity;

	}

	public final void onLoginResult(int paramInt, String paramString1,
			String paramString2, String paramString3) {
		switch (paramInt) {
		case -10256314:
			LoginActivity.dismissProgress(this.activity);
			this.activity.showSmsCodeDialog(paramString2);
			return;
			case -10801102:
			LoginActivity.dismissProgress(this.activity);
			this.activity.showSmsCodeDialog(paramString2);
			return;
		
		case 0:
			LoginActivity.startLoginThread(activity, paramString3);
			return;
		}
		// Reached only by codes with no case; it shows "<message> 错误码:<code>", for example "fail
		// 错误码:-3".
		LoginActivity.dismissProgress(this.activity);
		StringBuilder localStringBuilder = new StringBuilder(
				String.valueOf(paramString1)).append(" 错误码:");
		LoginActivity.showErrorMessage(
				this.activity,
				new StringBuilder(String.valueOf(localStringBuilder
						.append(paramInt).toString())).toString());
	}
}
