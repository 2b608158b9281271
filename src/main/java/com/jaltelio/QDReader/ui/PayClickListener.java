package com.jaltelio.QDReader.ui;

import android.view.View;

/** Sends the top-up once a choice has been made. */
final class PayClickListener implements View.OnClickListener
{
	final GameRechargeActivity activity;

	PayClickListener(GameRechargeActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		if (GameRechargeActivity.getRechargeDialogOf(activity).getSelected() != null)
			GameRechargeActivity.loadRechargeInfo(activity);
	}
}
