/*
 * Receives password-login results for LoginPopupwindowActivity and routes them by result code.
 * Code 0 passes s2 to startLoginThread. Two specific codes close the progress dialog and open
 * either the phone input dialog or the SMS code dialog.
 */
package com.jaltelio.QDReader.ui.woa;

final class PopupLoginCallback
	implements com.snda.sdk.login.callback.SndaLoginCallback
{

	PopupLoginCallback(LoginPopupwindowActivity loginpopupwindowactivity)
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

		case -10801101:
			LoginPopupwindowActivity.cancelProgressDialog(activity);
			activity.showPhoneInputDialog();
			return;

		case -10801102:
			LoginPopupwindowActivity.cancelProgressDialog(activity);
			activity.showSmsCodeDialog(s1);
			return;
		}
		// Any other code closes the progress dialog and shows s, then a fixed label, then the
		// code. String.valueOf makes a null s print as "null".
		LoginPopupwindowActivity.cancelProgressDialog(activity);
		LoginPopupwindowActivity.showAlertMessage(activity, (new StringBuilder(String.valueOf(s))).append(" \u9519\u8BEF\u7801:").append(i).toString());
	}

	final LoginPopupwindowActivity activity;
}
