/*
 * Routes each result code of the SDK login to a step of LoginActivity. Code 0 starts the login
 * thread with the third string, two codes open the phone number or SMS code dialog, and any other
 * code shows an error.
 */
package com.jaltelio.QDReader.ui.woa;

import com.snda.sdk.login.callback.LoginResultListener;

final class LoginCallbackListener implements LoginResultListener {
	final LoginActivity activity;

	LoginCallbackListener(final LoginActivity loginactivity) {
		activity = loginactivity;

	}

	public final void onLoginResult(int paramInt, String paramString1,
			String paramString2, String paramString3) {
		// Every branch except code 0 dismisses the progress dialog first.
		switch (paramInt) {
		default:
			LoginActivity.dismissProgress(this.activity);
			// A null message shows as "null" through String.valueOf. For example, message "busy"
			// with code 5 gives "busy 错误码:5".
			StringBuilder localStringBuilder = new StringBuilder(
					String.valueOf(paramString1)).append(" 错误码:");
			LoginActivity.showErrorMessage(
					this.activity,
					new StringBuilder(String.valueOf(localStringBuilder
							.append(paramInt).toString())).toString());
			return;
		case -10801101:
			LoginActivity.dismissProgress(this.activity);
			this.activity.showPhoneNumberDialog();
			return;
		case 0:
			LoginActivity.startLoginThread(activity, paramString3);
			return;
		case -10801102:
			LoginActivity.dismissProgress(this.activity);
			this.activity.showSmsCodeDialog(paramString2);
		}
	}
}
