/*
 * On each tap, shows GameRechargeActivity's dialog of top-up choices, which it gets from the
 * activity through getRechargeDialogOf.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

/** Opens the list of top-up choices. */
final class ChargeNumClickListener implements View.OnClickListener
{
	final GameRechargeActivity activity;

	ChargeNumClickListener(GameRechargeActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		GameRechargeActivity.getRechargeDialogOf(activity).show();
	}
}
