/*
 * Each check change is written straight through MoreActivity's data access, so the stored setting
 * follows every toggle at once, with no separate save step.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

/**
 * Stores the More screen's check box under SettingVolumeKeyPage as "1" or "0".
 */
final class VolumeKeyPageSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final MoreActivity activity;

    VolumeKeyPageSwitchListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        activity.getDataAccess().setSetting("SettingVolumeKeyPage", (isChecked ? "1" : "0"));
    }
}
