/*
 * Stand-in for a piece of the Alipay mobile secure-pay SDK, which no registry serves: its dialog
 * helpers (a message box and a progress dialog).
 */
package com.jaltelio.QDReader.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;

public class AlipayUtils {

	public static void showMessage(Activity activity, String title, String message, int icon) {
		new AlertDialog.Builder(activity).setIcon(icon).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	public static ProgressDialog showProgress(Activity activity, String message) {
		return ProgressDialog.show(activity, null, message, false, true);
	}
}
