/*
 * Switch handler that writes SettingHD as "1" when checked and "0" when unchecked through the more
 * activity's data access; unlike the gzip toggle, it changes no application field.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

final class HdSettingChangeListener implements CompoundButton.OnCheckedChangeListener {

    final MoreActivity activity;
    
    HdSettingChangeListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton,
            boolean flag) {
        if (flag) {
            activity.getDataAccess().setSetting("SettingHD", "1");
        } else {
            activity.getDataAccess().setSetting("SettingHD", "0");
        }
    }

}
