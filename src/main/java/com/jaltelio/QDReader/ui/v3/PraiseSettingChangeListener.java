/*
 * Switch handler that saves the checked state as SettingIsPraise, "1" when on and "0" when off,
 * using the more activity's data access on each change.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

final class PraiseSettingChangeListener implements CompoundButton.OnCheckedChangeListener {

    final MoreActivity activity;

    PraiseSettingChangeListener(MoreActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        if (flag) {
            activity.getDataAccess().setSetting("SettingIsPraise", "1");
        } else {
            activity.getDataAccess().setSetting("SettingIsPraise", "0");
        }
    }

}
