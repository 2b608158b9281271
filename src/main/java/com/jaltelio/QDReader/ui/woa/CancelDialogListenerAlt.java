/*
 * Dialog button listener for the login screen that only cancels the dialog it is attached to.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;

/**
 *取消按钮
 *
 */
final class CancelDialogListenerAlt
	implements android.content.DialogInterface.OnClickListener
{

	/**
	 * 取消按钮
	 *
	 * @param loginactivity LoginActivity
	 */
	CancelDialogListenerAlt(LoginActivity loginactivity)
	{
		activity = loginactivity;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		// cancel() rather than dismiss(), so any OnCancelListener set on the dialog also runs.
		dialoginterface.cancel();
	}

	final LoginActivity activity;
}
