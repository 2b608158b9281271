package com.jaltelio.QDReader.ui;

import android.view.View;

/** The ad's enter button: on to the main screen. */
final class CoverADEnterListener implements View.OnClickListener
{
	final CoverADActivity activity;

	CoverADEnterListener(CoverADActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View v)
	{
		activity.timer.cancel();
		CoverADActivity.openMainGroupFor(activity);
	}
}
