package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;

/**
 * The chosen screen-off behaviour is saved as its position in read_wakelock_array
 * (SettingWakeLock: 1 keeps the screen on).
 */
final class WakeLockChoiceListener implements DialogInterface.OnClickListener
{
	final ScreenDisplayActivity activity;

	WakeLockChoiceListener(ScreenDisplayActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		activity.wakeLockIndex = which;
		SettingsAccess.putString(activity.getDataAccess(), "SettingWakeLock", String.valueOf(which));
		ScreenDisplayActivity.getShutText(activity).setText(activity.wakeLockNames[which]);
		dialog.dismiss();
	}
}
