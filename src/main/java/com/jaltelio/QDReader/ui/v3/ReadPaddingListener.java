/*
 * Applies a reading-padding choice: it shows the option's label, stores the index on the activity,
 * saves it as SettingReadPadding and then dismisses the dialog.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

import com.jaltelio.QDReader.util.DialogUtil;

final class ReadPaddingListener implements DialogInterface.OnClickListener
{

	ReadStyleActivity activity;
	 ReadPaddingListener(ReadStyleActivity activity)
	    {
		this.activity = activity;
	    }

	
	@Override
	public final void onClick(DialogInterface d, int i)
   {
		String str = activity.fontPaddingOptions[i];
		activity.fontPaddingText.setText(str);
		// Unlike the background setting, the saved value is the raw zero-based index, so picking
		// the third entry saves "2".
		activity.fontDirectoryName = String.valueOf(i);
		activity.getDataAccess().setSetting("SettingReadPadding", activity.fontDirectoryName);
		DialogUtil.dismiss(d);
   }
}
