package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader_C128373.R;

/**
 * Rows of the screen settings: page flip and screen-off open their choice dialogs, brightness its
 * dialog, back closes the screen. The checkboxes act through their change listeners.
 */
final class SettingClickListener implements View.OnClickListener
{
	final ScreenDisplayActivity activity;

	SettingClickListener(ScreenDisplayActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		if (v.getId() == R.id.turn_style)
			activity.showDialog(0);
		else if (v.getId() == R.id.brightness_set)
			ScreenDisplayActivity.showBrightnessDialog(activity);
		else if (v.getId() == R.id.shut_down)
			activity.showDialog(1);
		else if (v.getId() == R.id.btnBack)
			activity.finish();
	}
}
