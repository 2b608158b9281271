package com.jaltelio.QDReader.ui.woa;

import com.snda.sdk.account.login.AuthCallback;

/**
 * Registration result of LoginActivity: 0 logs in with the entered account and password; the
 * other codes are told to the user with the code.
 */
final class AuthListener implements AuthCallback {
	final LoginActivity activity;

	AuthListener(LoginActivity loginactivity) {
		activity = loginactivity;
	}

	@Override
	public final void onLoginResult(int resultCode, String errorMsg) {
		LoginActivity.dismissProgress(activity);
		if (resultCode == 0) {
			LoginActivity.doLogin(activity, activity.nicknameEdit.getText().toString().trim(), activity.passwordEdit.getText().toString().trim());
			return;
		}
		if (resultCode == -10256900) {
			LoginActivity.showErrorMessage(activity, "注册成功，" + errorMsg);
			return;
		}
		String tip = errorMsg;
		if (resultCode == -10285101) {
			tip = "该账号已经被注册 " + errorMsg;
		} else if (resultCode == -10256705) {
			tip = errorMsg + "," + "正确的密码应该是:" + "6~30位字母或数字";
		}
		LoginActivity.showErrorMessage(activity, "注册失败，" + tip + " 错误码:" + resultCode);
	}
}
