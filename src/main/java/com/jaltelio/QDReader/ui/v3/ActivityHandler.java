package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

import com.jaltelio.QDReader.download.NetworkUtil;

/**
 * OK of BugMonthBagActivity's message dialog: with no network the text shows again as a toast.
 */
final class ActivityHandler implements DialogInterface.OnClickListener
{
	final MessageDialogRunnable owner;
	private final String message;

	ActivityHandler(MessageDialogRunnable owner, String message)
	{
		this.owner = owner;
		this.message = message;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		BugMonthBagActivity activity = MessageDialogRunnable.getActivity(owner);
		if (!NetworkUtil.isNetworkAvailable(activity))
			activity.toaster.show(activity, message, 1);
	}
}
