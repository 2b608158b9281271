/*
 * Handles a pick in the background list dialog. It shows the chosen label and records the index on
 * the activity. It then either saves the index one-based as SettingBackImage (index 2 saves "3")
 * or, for index 6, opens the image picker without saving. The dialog is dismissed in both cases.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

import com.jaltelio.QDReader.util.DialogUtil;

final class BackImageListener implements DialogInterface.OnClickListener
  {
	ReadStyleActivity activity;
    private final String[] values;

	BackImageListener(ReadStyleActivity activity, String[] values)
    {
    	this.activity = activity;
    	this.values = values;
    }
    @Override
    public final void onClick(DialogInterface d, int i)
    {
		// i indexes values directly, so values must hold an entry for every item the dialog lists.
		String str = values[i];
		activity.backBgText.setText(str);
		// The index is kept as a string in selectedFontName, and the check below reads it back
		// from there.
		activity.selectedFontName = String.valueOf(i);
		// option 6 lets the user pick an image instead of a stored background
		if (!activity.selectedFontName.equalsIgnoreCase("6"))
			activity.getDataAccess().setSetting(
							"SettingBackImage",
							String.valueOf(i + 1));
		else {
			activity.openImagePicker();
		}
		DialogUtil.dismiss(d);
    }
  }
