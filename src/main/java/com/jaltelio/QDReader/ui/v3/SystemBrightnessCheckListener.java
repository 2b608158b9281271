package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.widget.CompoundButton;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;

/**
 * "跟随系统" in the brightness dialog: checked ("1") the reader leaves the brightness to the system
 * and the seek bar hides; unchecked ("0") the reader's own level applies.
 */
final class SystemBrightnessCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final ScreenDisplayActivity activity;

	SystemBrightnessCheckListener(ScreenDisplayActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		SettingsAccess.putString(activity.getDataAccess(), "SettingSystemBrightness", isChecked ? "1" : "0");
		activity.brightnessSeekBar.setVisibility(isChecked ? View.GONE : View.VISIBLE);
	}
}
