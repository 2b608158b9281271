/*
 * Handles the confirm button of LoginActivity's captcha dialog: it shows the activity's progress
 * dialog and passes the typed text to the SDK's dynamic-password login.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;

import com.snda.sdk.login.LoginManager;

/**
 * Confirm button of LoginActivity's captcha dialog: sends the entered text.
 */
final class CaptchaConfirmListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;

	CaptchaConfirmListener(LoginActivity loginactivity) {
		activity = loginactivity;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		// The same progress dialog serves several login steps, so its title and message are set
		// again before each show.
		activity.progressDialog9.setTitle("登录中");
		activity.progressDialog9.setMessage("登录中，请稍候..." + activity.getRandomSaying());
		activity.progressDialog9.show();
		// The result arrives in the activity's loginResultCallback.
		LoginManager.loginWithDynamicPassword(activity.loginResultCallback, new CancelDialogListener2(activity), LoginActivity.getCaptchaEdit(activity).getText().toString(), activity);
	}
}
