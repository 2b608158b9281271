package com.jaltelio.QDReader.ui.v3.view;

/**
 * 后台加载任务
 * 在后台线程中加载书籍数据和字体配置
 * 包括记录最后阅读时间、初始化书籍数据、配置字体和行高、设置翻页视图的页面等
 */
final class BackgroundLoadTask implements Runnable {
    BackgroundLoadTask(LayoutReadyTask task) {
        owner = task;
    }

    @Override
    public void run() {
        owner.owner.activity.getDataAccess().saveLastRead(owner.owner.activity.userName, System.currentTimeMillis());
        // These steps run in order on the new thread. Handler message 1 is sent only after all of
        // them, including the dialog and flip setup.
        ReadPageView.initBookData(owner.owner);
        ReadPageView.initFont(owner.owner);
        ReadPageView.initLineHeight(owner.owner);
        // Both page slots get currentPage before flipping is set up.
        owner.owner.pageFlipView.setPages(owner.owner.currentPage, owner.owner.currentPage);
        owner.owner.dialogHelper.show();
        ReadPageView.initPageFlip(owner.owner);
        owner.owner.handler.sendEmptyMessage(1);
    }

    final LayoutReadyTask owner;
}
