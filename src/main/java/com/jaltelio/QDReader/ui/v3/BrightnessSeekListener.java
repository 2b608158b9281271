package com.jaltelio.QDReader.ui.v3;

import android.widget.SeekBar;

/**
 * Keeps the level the bar points at (progress 0..9 is level 1..10) until the dialog is confirmed.
 */
final class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener
{
	final ScreenDisplayActivity activity;

	BrightnessSeekListener(ScreenDisplayActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		activity.brightnessValue = String.valueOf(progress + 1);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar)
	{
	}
}
