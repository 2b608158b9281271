/*
 * Handles the confirm button of LoginActivity's security card dialog. It reads the trimmed entries
 * of the fields with ids 10, 11 and 12 in the dialog's table. If any entry is empty, a reminder
 * opens whose button goes to AccountChoiceListener with the card's codes and the entries.
 * Otherwise, when the network is up, the three entries go to the SDK's security card login.
 */
package com.jaltelio.QDReader.ui.woa;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TableLayout;

import com.jaltelio.QDReader.download.NetworkUtil;
import com.snda.sdk.login.LoginManager;

/**
 * Confirm button of LoginActivity's security card dialog: fields 10, 11 and 12 must all be
 * filled; otherwise a reminder reopens the dialog with what was entered (AccountChoiceListener).
 */
final class SecurityCardConfirmListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;
	private final TableLayout layout;
	private final String[] codes;

	SecurityCardConfirmListener(LoginActivity loginactivity, TableLayout tablelayout, String[] codes) {
		activity = loginactivity;
		layout = tablelayout;
		this.codes = codes;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		// The entries are trimmed, so a field holding only spaces counts as empty in the test
		// below.
		String s1 = ((EditText) layout.findViewById(10)).getText().toString().trim();
		String s2 = ((EditText) layout.findViewById(11)).getText().toString().trim();
		String s3 = ((EditText) layout.findViewById(12)).getText().toString().trim();
		String[] numbers = new String[] { s1, s2, s3 };
		// One empty entry is enough to hold the whole login back.
		if (TextUtil.isEmpty(s1) || TextUtil.isEmpty(s2) || TextUtil.isEmpty(s3)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage("请输入所有提示位置的数字");
			builder.setPositiveButton("确定", new AccountChoiceListener(this, codes, numbers));
			builder.show();
		} else {
			if (NetworkUtil.isNetworkAvailable(activity)) {
				// The progress dialog is shown before the SDK call. The login result comes back
				// through the activity's loginResultCallback.
				activity.progressDialog9.show();
				LoginManager.loginWithSecurityCard(activity.loginResultCallback, new CancelDialogListenerAlt(activity), numbers, activity);
			} else {
				// Without a network nothing is sent, and the entries are not kept.
				LoginActivity.showErrorMessage(activity, "联网失败，请检查网络");
			}
		}
	}
}
