/*
 * Each check change is written straight through MoreActivity's data access, so the stored setting
 * follows every toggle at once, with no separate save step.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

/**
 * Stores the More screen's check box under SettingTencentShare as "1" or "0".
 */
final class TencentShareSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final MoreActivity activity;

    TencentShareSwitchListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        activity.getDataAccess().setSetting("SettingTencentShare", (isChecked ? "1" : "0"));
    }
}
