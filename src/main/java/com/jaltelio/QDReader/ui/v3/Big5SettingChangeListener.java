/*
 * Each toggle writes straight through the activity's data access, so the stored value follows the
 * box at once and no confirm step is needed.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

/**
 * Stores the More screen's check box under SettingBig5 as "1" or "0".
 */
final class Big5SettingChangeListener implements CompoundButton.OnCheckedChangeListener {
    final MoreActivity activity;

    Big5SettingChangeListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        activity.getDataAccess().setSetting("SettingBig5", (isChecked ? "1" : "0"));
    }
}
