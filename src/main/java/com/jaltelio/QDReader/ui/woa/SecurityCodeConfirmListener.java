/*
 * Handles the confirm button of LoginActivity's dynamic password dialog. It joins the trimmed
 * entries of the table's fields into one code and stops with a message if an entry is missing.
 * Otherwise it sends the code to the SDK's SMS-code login, whose result goes to the activity's
 * loginResultCallback.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TableLayout;

import com.jaltelio.QDReader.download.NetworkUtil;
import com.snda.sdk.login.LoginManager;

/**
 * Confirm button of LoginActivity's dynamic password dialog: with a challenge (dynpwd) the code
 * is the single field 10, otherwise one digit per position in fields 10.. . Every field must be
 * filled before the code is sent.
 */
final class SecurityCodeConfirmListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;
	private final String dynpwd;
	private final TableLayout layout;
	private final String colours;

	SecurityCodeConfirmListener(LoginActivity loginactivity, String dynpwd, TableLayout tablelayout, String colours) {
		activity = loginactivity;
		this.dynpwd = dynpwd;
		layout = tablelayout;
		this.colours = colours;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		StringBuffer code = new StringBuffer();
		boolean complete = true;
		if (TextUtil.isNotEmpty(dynpwd)) {
			code.append(((EditText) layout.findViewById(10)).getText().toString().trim());
			// In this case only field 10 is read, and it alone decides whether the code is
			// complete.
			complete = code.length() > 0;
		} else {
			// There is one field per character of colours, with ids counting up from 10. Example:
			// colours of length 3 reads ids 10, 11 and 12, and the entries "4", "7", "1" give
			// "471". The first empty field stops the loop.
			for (int j = 0; j < colours.length(); j++) {
				String s = ((EditText) layout.findViewById(10 + j)).getText().toString().trim();
				if (TextUtil.isEmpty(s)) {
					complete = false;
					break;
				}
				code.append(s);
			}
		}
		// Once the activity is finishing, no message or dialog is shown on it.
		if (activity.isFinishing())
			return;
		if (!complete) {
			LoginActivity.showErrorMessage(activity, "请输入所有提示位置的数字");
			return;
		}
		// Without a network the code is not sent and only the message is shown.
		if (NetworkUtil.isNetworkAvailable(activity)) {
			activity.progressDialog9.show();
			LoginManager.loginWithSmsCode(activity.loginResultCallback, new CancelDialogClickListener(activity), code.toString(), activity);
		} else {
			LoginActivity.showErrorMessage(activity, "联网失败，请检查网络");
		}
	}
}
