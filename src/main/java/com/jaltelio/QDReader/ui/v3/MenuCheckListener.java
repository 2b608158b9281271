package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;

/**
 * SettingPopMenu: checked ("0") lets a tap in the page centre open the menu.
 */
final class MenuCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final ScreenDisplayActivity activity;

	MenuCheckListener(ScreenDisplayActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		SettingsAccess.putString(activity.getDataAccess(), "SettingPopMenu", isChecked ? "0" : "1");
	}
}
