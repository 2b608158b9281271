/*
 * Runs on the load thread, loading bookmark positions and then the book before telling the UI
 * handler with message 1.
 */
package com.jaltelio.QDReader.ui.v3.view;

/**
 * 后台加载任务
 * 在后台线程中加载书签位置（已购章节）和书籍（字体与颜色随书籍加载一起设置），然后通知界面
 */
final class BackgroundLoadTask implements Runnable {
    BackgroundLoadTask(LayoutReadyTask task) {
        owner = task;
    }

    @Override
    public void run() {
        ReadPageView.loadBookmarkPositions(owner.owner);
        ReadPageView.loadBookStatic(owner.owner);
        owner.owner.uiHandler.sendEmptyMessage(1);
    }

    final LayoutReadyTask owner;
}
