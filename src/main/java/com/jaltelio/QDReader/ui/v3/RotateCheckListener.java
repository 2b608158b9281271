package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;

/**
 * SettingScreenOrientation: checked ("1") lets the reader turn with the device; "0" keeps the orientation it opened in.
 */
final class RotateCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final ScreenDisplayActivity activity;

	RotateCheckListener(ScreenDisplayActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		SettingsAccess.putString(activity.getDataAccess(), "SettingScreenOrientation", isChecked ? "1" : "0");
	}
}
