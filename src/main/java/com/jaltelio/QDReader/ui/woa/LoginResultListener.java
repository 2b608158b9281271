/*
 * Receives a login or registration result: it closes the activity's progress dialog if it is
 * showing, then on code 0 logs in with the nickname and password fields, and otherwise shows an
 * alert.
 */
package com.jaltelio.QDReader.ui.woa;

import com.snda.account.sdk.callback.LoginResultCallback;

final class LoginResultListener implements LoginResultCallback {
	final LoginPopupwindowActivity activity;

	LoginResultListener(LoginPopupwindowActivity paramLoginPage) {
		this.activity = paramLoginPage;
	}

	@Override
	public final void onLoginResult(int resultCode, String errorMsg) {
		if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing())) {
			this.activity.progressDialog.cancel();
		}
		if (resultCode == 0) {
			LoginPopupwindowActivity.loginWithDynamicCode(this.activity, this.activity.nicknameEdit.getText().toString(), this.activity.passwordEdit.getText().toString());
			return;
		}
		if (resultCode == -10256900) {
			LoginPopupwindowActivity.showAlertMessage(this.activity, "注册成功，" + errorMsg);
			return;
		}
		// Only codes -10285101 and -10256705 change the failure text; any other code shows
		// errorMsg unchanged, with the code appended.
		String tip = errorMsg;
		if (resultCode == -10285101) {
			tip = "该账号已经被注册 " + errorMsg;
		} else if (resultCode == -10256705) {
			tip = errorMsg + "," + "正确的密码应该是:" + "6~30位字母或数字";
		}
		LoginPopupwindowActivity.showAlertMessage(this.activity, "注册失败，" + tip + " 错误码:" + resultCode);
	}
}
