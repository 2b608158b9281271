/*
 * Switch handler that stores SettingDownloadVibrate as "1" or "0" from the checked state. It then
 * writes SettingNewIcon9 as "1" on every change, whichever way the switch moved.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

final class VibrateSettingChangeListener implements CompoundButton.OnCheckedChangeListener {

    final MoreActivity activity;

    VibrateSettingChangeListener(MoreActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(
            CompoundButton compoundbutton, boolean flag) {
        if (flag) {
            activity.getDataAccess().setSetting("SettingDownloadVibrate", "1");
        } else {
            activity.getDataAccess().setSetting("SettingDownloadVibrate", "0");
        }
        activity.getDataAccess().setSetting("SettingNewIcon9", "1");
    }

}
