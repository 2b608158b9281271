/*
 * Switch handler that saves the checked state of the new-shelf toggle as SettingNewShelf, "1" for
 * checked and "0" for unchecked, through the activity's data access.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

final class NewShelfSettingChangeListener implements CompoundButton.OnCheckedChangeListener {

    final MoreActivity activity;

    NewShelfSettingChangeListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        if (flag) {
            activity.getDataAccess().setSetting("SettingNewShelf", "1");
        } else {
            activity.getDataAccess().setSetting("SettingNewShelf", "0");
        }
    }

}
