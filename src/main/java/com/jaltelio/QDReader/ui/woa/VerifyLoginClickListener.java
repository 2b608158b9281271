/*
 * Confirm button of LoginActivity's SMS code dialog. It sends the trimmed code with the stored
 * username through LoginManager.login, reporting to captchaCallback, and shows progressDialog9.
 */
package com.jaltelio.QDReader.ui.woa;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.snda.sdk.login.LoginManager;

final class VerifyLoginClickListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;
	private final EditText codeEditText;
	private final String username;

	VerifyLoginClickListener(final LoginActivity loginactivity,
			final EditText verificationCode, final String userName) {
		super();
		activity = loginactivity;
		codeEditText = verificationCode;
		username = userName;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		String str = codeEditText.getText().toString().trim();
		// An empty code makes no login attempt. The alert's button hands control to
		// RetryLoginClickListener.
		if (TextUtil.isEmpty(str)) {
			AlertDialog.Builder localBuilder = new AlertDialog.Builder(
					this.activity);
			localBuilder.setMessage("请输入验证码");
			localBuilder.setPositiveButton("确定", new RetryLoginClickListener(
					this, this.username));
			localBuilder.show();
		} else {
			// The progress dialog is titled and shown only after login is called. This activity
			// uses captchaCallback and progressDialog9, not the popup activity's snsCallback and
			// progressDialog.
			LoginManager.login(this.activity.captchaCallback, this.username,
					str, this.activity);
			this.activity.progressDialog9.setTitle("登录中");
			// getRandomSaying is appended to the message each time the dialog is shown.
			this.activity.progressDialog9.setMessage("登录中，请稍后..."
					+ activity.getRandomSaying());
			this.activity.progressDialog9.show();

		}
	}
}
