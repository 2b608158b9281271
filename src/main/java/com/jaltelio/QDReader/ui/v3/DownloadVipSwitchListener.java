/*
 * Saves the VIP content batch download switch as "1" or "0" in SettingDownloadVipContentMutil on
 * every change.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

final class DownloadVipSwitchListener implements CompoundButton.OnCheckedChangeListener
{
  final MoreActivity activity;
  
  DownloadVipSwitchListener(MoreActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
  {
    String s;
    if (flag) {
      s = "1";
    } else {
      s = "0";
    }
    activity.getDataAccess().setSetting("SettingDownloadVipContentMutil", s);
    // Every change, on or off, also sets SettingNewIcon10 to "1".
    activity.getDataAccess().setSetting("SettingNewIcon10", "1");
  }
}
