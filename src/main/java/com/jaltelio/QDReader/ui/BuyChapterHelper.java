package com.jaltelio.QDReader.ui;

import android.app.AlertDialog;

/**
 * Shows a message of BuyChapterActivity as a dialog on the UI thread; its button goes to the
 * top-up screen when the balance was too low (BuyChapterChargeDialogListener).
 */
final class BuyChapterHelper implements Runnable
{
	final BuyChapterActivity activity;
	private final String message;

	BuyChapterHelper(BuyChapterActivity activity, String message)
	{
		this.activity = activity;
		this.message = message;
	}

	static BuyChapterActivity getActivity(BuyChapterHelper helper)
	{
		return helper.activity;
	}

	@Override
	public final void run()
	{
		if (activity.isFinishing())
			return;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(message);
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new BuyChapterChargeDialogListener(this, message));
		builder.show();
	}
}
