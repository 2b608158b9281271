/*
 * Saves the full-screen checkbox immediately on each toggle, with unchecked stored as "0". Only
 * the stored string changes here; nothing is applied to the screen.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;

/**
 * SettingFullScreen: checked ("1") keeps the reader full screen.
 */
final class FullScreenCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final ScreenDisplayActivity activity;

	FullScreenCheckListener(ScreenDisplayActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		SettingsAccess.putString(activity.getDataAccess(), "SettingFullScreen", isChecked ? "1" : "0");
	}
}
