/*
 * Receives SNS login results for LoginPopupwindowActivity and routes them by result code. Code 0
 * passes s2 to startLoginThread. Codes -10801102 and -10256314 close the progress dialog and open
 * the SMS code dialog with s1.
 */
package com.jaltelio.QDReader.ui.woa;

final class PopupLoginResultCallback
	implements com.snda.sdk.login.callback.SnsCallback
{

	PopupLoginResultCallback(LoginPopupwindowActivity loginpopupwindowactivity)
	{
		activity = loginpopupwindowactivity;
	}

	@Override
	public final void onLoginResult(int i, String s, String s1, String s2)
	{
		switch(i)
		{
		case 0:
			LoginPopupwindowActivity.startLoginThread(activity, s2);
			return;

		case -10801102:
			LoginPopupwindowActivity.cancelProgressDialog(activity);
			activity.showSmsCodeDialog(s1);
			return;

		// This case does exactly what -10801102 does.
		case -10256314:
			LoginPopupwindowActivity.cancelProgressDialog(activity);
			//需要输入验证码
			activity.showSmsCodeDialog(s1);
			return;
		}
		// Any other code closes the progress dialog and shows s, a fixed label and the numeric
		// code. A null s prints as "null".
		LoginPopupwindowActivity.cancelProgressDialog(activity);
		LoginPopupwindowActivity.showAlertMessage(activity, (new StringBuilder(String.valueOf(s))).append(" \u9519\u8BEF\u7801:").append(i).toString());
	}

	final LoginPopupwindowActivity activity;
}
