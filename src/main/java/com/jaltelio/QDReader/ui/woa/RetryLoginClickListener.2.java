package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;

/**
 *重新显示验证码输入框的监听
 *
 */
final class RetryLoginClickListener
	implements android.content.DialogInterface.OnClickListener
{

	/**
	 * 重新显示验证码输入框的监听
	 *
	 * @param listener VerifyLoginClickListener
	 * @param phone String
	 */
	RetryLoginClickListener(VerifyLoginClickListener listener, String phone)
	{
		owner = listener;
		this.phone = phone;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		// Reopens the SMS code dialog for the phone number stored at construction, through the
		// owning listener's activity.
		owner.activity.showSmsCodeDialog(phone);
	}

	private final String phone;
	final VerifyLoginClickListener owner;
}
