/*
 * Handles a pick in the page-flip dialog. which is the list position and is used as the field, as
 * the stored string and as the index into pageFlipNames, so that array must match the dialog's
 * items in order. For example, picking the third entry stores "2".
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;

/**
 * The chosen page-flip mode is saved as its position in read_pageflip_array (SettingPageSwitch).
 */
final class PageFlipChoiceListener implements DialogInterface.OnClickListener
{
	final ScreenDisplayActivity activity;

	PageFlipChoiceListener(ScreenDisplayActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		activity.pageFlipIndex = which;
		SettingsAccess.putString(activity.getDataAccess(), "SettingPageSwitch", String.valueOf(which));
		ScreenDisplayActivity.getTurnText(activity).setText(activity.pageFlipNames[which]);
		dialog.dismiss();
	}
}
