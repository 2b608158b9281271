package com.jaltelio.QDReader.ui.woa;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * Handler of LoginPopupwindowActivity: the login thread (WoaLoginTask) sends what=1 when it is
 * done, arg1 0 for a session from the server, -1 otherwise.
 */
final class LoginHandler extends Handler {
	final LoginPopupwindowActivity activity;

	LoginHandler(LoginPopupwindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			LoginPopupwindowActivity.cancelProgressDialog(activity);
			if (msg.arg1 == 0) {
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			} else {
				LoginPopupwindowActivity.showAlertMessage(activity, "登录失败");
			}
		}
	}
}
