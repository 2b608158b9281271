/*
 * The empty click body leaves the level held in brightnessValue unsaved, so the stored brightness
 * stays as it was.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

/**
 * The dialog's cancel button: nothing is saved.
 */
final class BrightnessCancelListener implements DialogInterface.OnClickListener
{
	final ScreenDisplayActivity activity;

	BrightnessCancelListener(ScreenDisplayActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
	}
}
