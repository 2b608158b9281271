/*
 * Writes the check box state through the activity's data access on every change, so the stored
 * value follows the box at once, with no save step.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

/**
 * Stores the More screen's check box under SettingAutoDownloadBookMark as "1" or "0".
 */
final class AutoBookmarkSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final MoreActivity activity;

    AutoBookmarkSwitchListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        activity.getDataAccess().setSetting("SettingAutoDownloadBookMark", (isChecked ? "1" : "0"));
    }
}
