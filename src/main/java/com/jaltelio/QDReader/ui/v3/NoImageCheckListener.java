/*
 * Saves MoreActivity's no-image switch as setting "1" or "0" on each change, and also writes
 * SettingNewIcon11 as "1" every time.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

final class NoImageCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final MoreActivity activity;

  NoImageCheckListener(MoreActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    this.activity.getDataAccess().setSetting("SettingBookStoreNoImage", isChecked ? "1" : "0");
    this.activity.getDataAccess().setSetting("SettingNewIcon11", "1");
  }
}
