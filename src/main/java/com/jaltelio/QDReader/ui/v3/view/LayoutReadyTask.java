package com.jaltelio.QDReader.ui.v3.view;

import android.graphics.Rect;

/**
 * 布局任务
 * 记录状态栏高度，根据是否全屏调整窗口标志，应用布局参数
 * 启动后台线程继续加载数据
 */
final class LayoutReadyTask implements Runnable {
    LayoutReadyTask(ReadPageView pageView) {
        owner = pageView;
    }

    @Override
    public void run() {
        Rect visibleFrame = new Rect();
        owner.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
        // This is read before the fullscreen flag changes below, so it reflects the window's
        // previous mode.
        owner.statusBarHeight = visibleFrame.top;
        if (owner.fullScreen == 1) {
            // 1024 is FLAG_FULLSCREEN. fullScreen 1 sets it, and any other value clears it.
            owner.activity.getWindow().setFlags(1024, 1024);
        } else {
            owner.activity.getWindow().clearFlags(1024);
        }
        ReadPageView.updateSizeStatic(owner);
        ReadPageView.initBitmapsStatic(owner);
        // Loading begins only after the sizes and bitmaps are set.
        owner.loadThread = new Thread(new BackgroundLoadTask(this));
        owner.loadThread.start();
    }

    final ReadPageView owner;
}
