package com.jaltelio.QDReader.ui.woa;

import com.snda.sdk.login.callback.DynamicCallback;

/**
 * Result of the account and password login of LoginPopupwindowActivity (and of its dynamic
 * password, security card and captcha steps): 0 hands the ticket to the login thread, any other
 * code closes the progress dialog and shows the SDK's message with the code.
 */
final class DynamicLoginCallback implements DynamicCallback {
	final LoginPopupwindowActivity activity;

	DynamicLoginCallback(LoginPopupwindowActivity loginpopupwindowactivity) {
		activity = loginpopupwindowactivity;
	}

	@Override
	public final void onLoginResult(int i, String s, String s1, String s2) {
		if (i == 0) {
			LoginPopupwindowActivity.startLoginThread(activity, s2);
			return;
		}
		LoginPopupwindowActivity.cancelProgressDialog(activity);
		LoginPopupwindowActivity.showAlertMessage(activity, s + " 错误码:" + i);
	}
}
