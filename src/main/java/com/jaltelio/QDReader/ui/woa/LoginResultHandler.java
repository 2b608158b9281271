/*
 * Handles login result messages on the main thread: for what 1 it dismisses the progress dialog,
 * then finishes with RESULT_OK when arg1 is 0 or shows the failure message otherwise; other what
 * values are ignored.
 */
package com.jaltelio.QDReader.ui.woa;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

final class LoginResultHandler extends Handler {

	final LoginActivity activity;
	
	LoginResultHandler(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			LoginActivity.dismissProgress(activity);
			if (msg.arg1 == 0) {
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			} else {
				LoginActivity.showErrorMessage(activity, "起点登录失败");
			}
		}
	}

}
