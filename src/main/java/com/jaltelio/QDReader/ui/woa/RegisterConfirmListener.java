package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;

/**
 * Confirm button of the "enter every digit" reminder: reopens the dynamic password dialog.
 */
final class RegisterConfirmListener
	implements android.content.DialogInterface.OnClickListener
{

	/**
	 * Reopens the dynamic password dialog with the same challenge and positions.
	 *
	 * @param listener VerifyCodeClickListener
	 * @param username String
	 * @param password String
	 */
	RegisterConfirmListener(VerifyCodeClickListener listener, String username, String password)
	{
		owner = listener;
		this.username = username;
		this.password = password;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{	
		//此处进入登录流程
		owner.activity.showDynamicPasswordDialog(username, password);
	}

	private final String password;
	final VerifyCodeClickListener owner;
	private final String username;
}
