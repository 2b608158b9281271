/*
 * Font chooser handler that dismisses the dialog when one is passed and then stores the chosen
 * font under SettingFont: an empty string for the first entry, otherwise a file's absolute path.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.util.DialogUtil;

import java.io.File;

final class FontChoiceDialogListener implements DialogInterface.OnClickListener {

    final ReadStyleActivity activity;

    private final File fontFiles[];

    FontChoiceDialogListener(ReadStyleActivity activity, File files[])
    {
        this.activity = activity;
        fontFiles = files;
    }

    @Override
    public void onClick(DialogInterface dialog, int i)
    {
        if (dialog != null)
        {
            DialogUtil.dismiss(dialog);
        }
        // Entry 0 is the default font; the rest map to the font files.
        if (i == 0)
        {
            SettingsAccess.putString(activity.getDataAccess(), "SettingFont", "");
        } else
        {
            // Entry i maps to fontFiles[i - 1], so the dialog list must hold one more entry than
            // the array; for example, i = 3 picks fontFiles[2].
            File file = fontFiles[i - 1];
            SettingsAccess.putString(activity.getDataAccess(), "SettingFont", file.getAbsolutePath());
        }
    }

}
