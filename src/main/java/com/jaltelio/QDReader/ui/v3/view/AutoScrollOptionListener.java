/*
 * Stores the chosen auto-scroll interval on the page view, saves it as a setting, and then starts
 * auto-scroll with it.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.util.DialogUtil;

/**
 * 自动翻页速度选择监听器
 * 处理用户选择自动翻页速度的对话框选项点击事件
 * 选项 0、1、2 分别对应 20、50、100 的滚动间隔，其他选项为 50
 */
final class AutoScrollOptionListener implements DialogInterface.OnClickListener {
    AutoScrollOptionListener(ReadPageView pageView) {
        owner = pageView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogUtil.dismiss(dialog);
        if (which == 2) {
            owner.autoScrollSpeed = 100;
        } else if (which == 1) {
            owner.autoScrollSpeed = 50;
        } else if (which == 0) {
            owner.autoScrollSpeed = 20;
        } else {
            owner.autoScrollSpeed = 50;
        }
        // The interval is how long AutoScrollRunnable sleeps between scroll messages. It is saved
        // as text before enterAutoScroll runs, so option 2 stores "100".
        owner.activity.getDataAccess().setSetting("SettingAutoScroll", Integer.toString(owner.autoScrollSpeed));
        owner.enterAutoScroll();
    }

    final ReadPageView owner;
}
