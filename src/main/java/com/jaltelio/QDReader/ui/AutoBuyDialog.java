package com.jaltelio.QDReader.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * Progress shown while AutoBuyActivity turns auto-buy off for the selected books; closing it tells
 * the activity (AutoBuyCallback).
 */
final class AutoBuyDialog extends ProgressDialog implements DialogInterface.OnDismissListener
{
	final AutoBuyActivity activity;
	DismissCallback callback = new AutoBuyCallback(this);

	AutoBuyDialog(AutoBuyActivity activity)
	{
		super(activity);
		this.activity = activity;
		setIndeterminate(true);
		setMessage("正在提交，请稍候...\n" + activity.getRandomSaying());
		setOnDismissListener(this);
	}

	static AutoBuyActivity getActivity(AutoBuyDialog dialog)
	{
		return dialog.activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		callback.onDismiss();
	}
}
