package com.jaltelio.QDReader.ui.v3;

import android.widget.Toast;

/**
 * Shows a message of RentMonthActivity as a toast on the UI thread (duration: a Toast length, a
 * value above 1 counts as long).
 */
final class ToastRunnable implements Runnable
{
	final RentMonthActivity activity;
	private final String message;
	private final int duration;

	ToastRunnable(RentMonthActivity activity, String message, int duration)
	{
		this.activity = activity;
		this.message = message;
		this.duration = duration;
	}

	@Override
	public final void run()
	{
		Toast.makeText(activity.getApplicationContext(), message, duration > 0 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
