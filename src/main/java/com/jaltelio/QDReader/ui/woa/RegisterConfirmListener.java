package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;

/**
 *确定按钮监听，使用帐号和密码登录
 *
 */
final class RegisterConfirmListener
	implements android.content.DialogInterface.OnClickListener
{

	/**
	 * 确定按钮监听，使用帐号和密码登录
	 *
	 * @param listener SecurityCodeConfirmListener
	 * @param username String
	 * @param password String
	 */
	RegisterConfirmListener(SecurityCodeConfirmListener listener, String username, String password)
	{
		owner = listener;
		this.username = username;
		this.password = password;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{	
		//此处进入登录流程
		owner.activity.loginWithCredentials(username, password);
	}

	private final String password;
	final SecurityCodeConfirmListener owner;
	private final String username;
}
