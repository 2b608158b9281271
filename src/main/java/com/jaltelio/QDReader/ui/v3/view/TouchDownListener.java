/*
 * Opens the auto-scroll speed dialog when a touch starts.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸监听器
 * 按下时弹出自动翻页速度选择对话框，并消费所有触摸事件
 */
final class TouchDownListener implements View.OnTouchListener {
    TouchDownListener(ReadPageView pageView) {
        owner = pageView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Action 0 is ACTION_DOWN, so each gesture opens the dialog once. Returning true still
        // consumes the move and up events.
        if (event.getAction() == 0) {
            owner.showAutoScrollSpeedDialog();
        }
        return true;
    }

    final ReadPageView owner;
}
