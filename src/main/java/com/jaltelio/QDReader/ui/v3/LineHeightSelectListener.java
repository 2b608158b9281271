/*
 * Applies a line-height choice: it shows the option's label, stores the index on the activity,
 * saves it zero-based as SettingLineHeight and then dismisses the dialog.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

import com.jaltelio.QDReader.util.DialogUtil;

final class LineHeightSelectListener implements DialogInterface.OnClickListener
  {
    LineHeightSelectListener(ReadStyleActivity activity)
    {
    	this.activity = activity;
    }
    
    ReadStyleActivity activity;
    
    @Override
    public final void onClick(DialogInterface d, int i)
    {
		// lineHeightOptions must cover every index the dialog can report.
		String str = activity.lineHeightOptions[i];
		activity.lineHeightText.setText(str);
		// The index passes through fontDirectoryName, which ReadPaddingListener also writes, so
		// the field holds whichever of the two choices was made last.
		activity.fontDirectoryName = String.valueOf(i);
		activity.getDataAccess().setSetting("SettingLineHeight", activity.fontDirectoryName);
		DialogUtil.dismiss(d);
    }
  }
