/*
 * Closes ChargeMainActivity when its back button is tapped, by calling finish on the activity it
 * holds.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

/**
 * The back button of ChargeMainActivity.
 */
final class ChargeBackClickListener implements View.OnClickListener
{
	final ChargeMainActivity activity;

	ChargeBackClickListener(ChargeMainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		activity.finish();
	}
}
