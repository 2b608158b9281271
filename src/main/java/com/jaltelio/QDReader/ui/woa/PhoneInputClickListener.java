/*
 * Handles the submit button of the phone-number dialog. It reads the number from the EditText with
 * id 101 in the dialog's layout. An empty number opens a reminder dialog; otherwise it starts a
 * phone login and shows the activity's progress dialog.
 */
package com.jaltelio.QDReader.ui.woa;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TableLayout;

/**
 *手机快速登录手机输入界面--提交按钮--点击事件监听
 *
 */
final class PhoneInputClickListener implements android.content.DialogInterface.OnClickListener {

	final LoginActivity activity;
	private final TableLayout layout;

	/**
	 * 手机快速登录手机输入界面--提交按钮--点击事件监听
	 *
	 * @param activity LoginActivity
	 * @param tablelayout TableLayout
	 */
	PhoneInputClickListener(LoginActivity activity, TableLayout tablelayout) {
		this.activity = activity;
		layout = tablelayout;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		//获取手机
		String phone = ((EditText)layout.findViewById(101)).getText().toString().trim();
		// The number is trimmed first, so input made only of spaces counts as empty. The
		// reminder's OK button gets PhoneRequiredListener, which is given this listener.
		if (TextUtil.isEmpty(phone)) {
			//手机为空
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage("请输入手机号码");
			builder.setPositiveButton("确定", new PhoneRequiredListener(this));
			builder.show();
		}  else {
			//手机号不为空
			com.snda.sdk.login.LoginManager.loginWithPhone(activity.captchaCallback, phone, activity);
			activity.progressDialog9.setTitle("登录中");
			activity.progressDialog9.setMessage("登录中，请稍后..." + activity.getRandomSaying());
			activity.progressDialog9.show();
		 
		}
	}
}
