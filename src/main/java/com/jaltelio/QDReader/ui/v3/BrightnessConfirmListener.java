/*
 * Runs only on the dialog's confirm button and writes the pending value through SettingsAccess
 * before it updates the label, so the label matches what was stored.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;

/**
 * Saves the chosen level (1..10, the reader's SettingBrightness) and shows it as a percentage.
 */
final class BrightnessConfirmListener implements DialogInterface.OnClickListener
{
	final ScreenDisplayActivity activity;

	BrightnessConfirmListener(ScreenDisplayActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		SettingsAccess.putString(activity.getDataAccess(), "SettingBrightness", activity.brightnessValue);
		// Level times ten, e.g. 7 gives 70%.
		ScreenDisplayActivity.getLightText(activity).setText(Integer.parseInt(activity.brightnessValue) * 10 + "%");
	}
}
