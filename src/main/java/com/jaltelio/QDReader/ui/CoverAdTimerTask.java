package com.jaltelio.QDReader.ui;

import java.util.TimerTask;

/** The ad's time is up: on to the main screen (on the UI thread). */
final class CoverAdTimerTask extends TimerTask
{
	final CoverADActivity activity;

	CoverAdTimerTask(CoverADActivity activity)
	{
		this.activity = activity;
	}

	public final void run()
	{
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				CoverADActivity.openMainGroupFor(activity);
			}
		});
	}
}
