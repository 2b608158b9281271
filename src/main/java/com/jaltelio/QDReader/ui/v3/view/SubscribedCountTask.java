/*
 * Downloads the book's bookmark position and sends it to the page view's handler as message 8,
 * with arg1 1 and the value in arg2. When asked, it sends only if that position is ahead of the
 * current one.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.model.BookManager;

/**
 * 统计任务
 * 查询当前书籍的数量后通过 handler 发送消息 8：
 * 1. checkThreshold=true时：仅在超过阈值时发送
 * 2. checkThreshold=false时：直接发送结果通知
 */
final class SubscribedCountTask implements Runnable {
    SubscribedCountTask(ReadPageView pageView, boolean checkThreshold) {
        owner = pageView;
        this.checkThreshold = checkThreshold;
    }

    @Override
    public void run() {
        int cachedCount = BookManager.downloadBookmark(owner.activity, owner.activity.book.qdBookId);
        String msg = "\u4E0B\u8F7D\u4E0B\u6765\u7684\u4E66\u7B7E\u662F\uFF1A" + cachedCount;
        Message completeMsg = new Message();
        completeMsg.what = 8;
        completeMsg.arg1 = 1;
        completeMsg.arg2 = cachedCount;
        if (checkThreshold) {
            // The threshold is position element 0. With a current value of 10, a downloaded 12 is
            // sent, while 10 or 8 is dropped.
            if (cachedCount > owner.chapterPage.getPagePosition()[0]) {
                owner.uiHandler.sendMessage(completeMsg);
            }
        } else {
            owner.uiHandler.sendMessage(completeMsg);
        }
    }

    final ReadPageView owner;
    private final boolean checkThreshold;
}
