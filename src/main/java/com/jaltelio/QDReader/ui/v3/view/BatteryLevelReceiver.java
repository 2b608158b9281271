package com.jaltelio.QDReader.ui.v3.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 电池电量广播接收器
 * 接收系统发送的电池变化广播，获取当前电池电量百分比
 */
final class BatteryLevelReceiver extends BroadcastReceiver {
    BatteryLevelReceiver(ReadPageView pageView) {
        owner = pageView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            // A missing level reads as 0 and a missing scale as 100.
            int currentLevel = intent.getIntExtra("level", 0);
            int maxLevel = intent.getIntExtra("scale", 100);
            // Integer percentage, rounded down; for example, level 45 of scale 50 gives 90.
            owner.batteryLevel = currentLevel * 100 / maxLevel;
            // Before the book is loaded, the level is kept only on the view and the page is not
            // redrawn.
            if (owner.chapterPage != null) {
                owner.chapterPage.batteryLevel = owner.batteryLevel;
                ReadPageView.scheduleUpdateStatic(owner);
            }
        }
    }

    final ReadPageView owner;
}
