/*
 * Turns each battery broadcast into a whole-number percentage on the reader, then sends message 3
 * to the UI handler so the page footer can show it.
 */
package com.jaltelio.QDReader.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * ACTION_BATTERY_CHANGED while the old reader is in front: the level goes to the page footer.
 */
final class BatteryReceiver extends BroadcastReceiver
{
    final TextReadActivity activity;

    BatteryReceiver(TextReadActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Skips the update when there is no reader yet or the scale isn't positive; the scale
        // check keeps the division below from dividing by zero.
        if (activity.bookReader != null && scale > 0)
        {
            // Integer percentage: a level of 45 on a scale of 50 gives 45*100/50 = 90.
            activity.bookReader.batteryLevel = level * 100 / scale;
            activity.uiHandler.sendEmptyMessage(3);
        }
    }
}
