package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

final class GZipSettingChangeListener implements CompoundButton.OnCheckedChangeListener {

    final MoreActivity activity;

    GZipSettingChangeListener(MoreActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        if (flag) {
            activity.getDataAccess().setSetting("SettingGZip", "1");
            // Unlike the other toggles, this also sets app.gzipSetting to 1 or 0 so the change takes
            // effect immediately.
            activity.app.gzipSetting = 1;
        } else {
            activity.getDataAccess().setSetting("SettingGZip", "0");
            activity.app.gzipSetting = 0;
        }
    }

}
