/*
 * Stores the check box state as setting SettingSinaShare, "1" when checked and "0" otherwise,
 * through the activity's data access on every change.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

final class SinaShareCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MoreActivity moreActivity;

    SinaShareCheckListener(MoreActivity activity) {
        this.moreActivity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.moreActivity.getDataAccess().setSetting("SettingSinaShare", (isChecked?"1":"0"));
    }
}
