package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.model.ChapterItem;

/**
 * 书签上传任务
 * 把当前章节和位置作为云书签上传
 * 完成后，通过Handler发送消息 8（arg1 0），arg2 为服务器结果
 */
final class ChapterPriceTask implements Runnable {
    ChapterPriceTask(ReadPageView pageView, ChapterItem chapter) {
        owner = pageView;
        this.chapter = chapter;
    }

    @Override
    public void run() {
        int result = BookManager.uploadBookmark(owner.activity, owner.activity.book.qdBookId, chapter.chapterId, owner.chapterPage.getPagePosition()[1]);
        Message message = new Message();
        message.what = 8;
        // arg1 0 tells the handler that this what-8 message carries the upload result in arg2, not
        // the downloaded bookmark (arg1 1).
        message.arg1 = 0;
        message.arg2 = result;
        owner.uiHandler.sendMessage(message);
    }

    final ReadPageView owner;
    private final ChapterItem chapter;
}
