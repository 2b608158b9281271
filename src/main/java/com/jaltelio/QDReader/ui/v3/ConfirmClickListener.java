package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

/**
 * OK of ExtendMonthBagActivity's result dialog: the dialog and the screen close.
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener
{
	final MessagePostRunnable owner;

	ConfirmClickListener(MessagePostRunnable owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		MessagePostRunnable.getActivity(owner).finish();
	}
}
