package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.model.ChapterItem;

/**
 * 章节价格查询任务
 * 查询指定章节的价格
 * 查询完成后，通过Handler发送消息 8，传递价格信息
 */
final class ChapterPriceTask implements Runnable {
    ChapterPriceTask(ReadPageView pageView, ChapterItem chapter) {
        owner = pageView;
        this.chapter = chapter;
    }

    @Override
    public void run() {
        int chapterPrice = BookManager.getChapterPrice(owner.activity.userId, owner.activity.bookInfo.bookId, chapter.chapterId, chapter.isVip);
        Message message = new Message();
        message.what = 8;
        // arg1 0 tells the handler that this what-8 message carries a price in arg2, not the
        // subscribed count (arg1 1).
        message.arg1 = 0;
        message.arg2 = chapterPrice;
        owner.handler.sendMessage(message);
    }

    final ReadPageView owner;
    private final ChapterItem chapter;
}
