package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.ui.PageFlipView;

/**
 * Post Dismiss 任务
 * 1. 如果翻页视图是 PageView 且正在翻页，结束翻页
 * 2. 刷新页面布局，更新内容显示
 */
final class PostDismissTask implements Runnable {
    PostDismissTask(ReadPageView pageView) {
        owner = pageView;
    }

    @Override
    public void run() {
        // Only a PageFlipView still mid-flip is moved on to the next page. The layout is refreshed in
        // every case.
        if (owner.pageView != null && owner.pageView instanceof PageFlipView && owner.pageView.isAnimating()) {
            owner.pageView.showNext();
        }
        owner.redrawPage();
    }

    final ReadPageView owner;
}
