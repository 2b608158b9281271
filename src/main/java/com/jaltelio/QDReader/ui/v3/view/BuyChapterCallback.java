/*
 * Opens the chapter purchase screen for one chapter, passing the book id, chapter id and current
 * page index under request code 2.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;

import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.ui.BuyChapterActivity;
import com.jaltelio.QDReader.ui.DismissCallback;

/**
 * 购买章节回调
 * 跳转到购买页面，传递书籍和章节信息
 */
final class BuyChapterCallback implements DismissCallback {
    BuyChapterCallback(ReadPageView pageView, ChapterItem chapter) {
        owner = pageView;
        this.chapter = chapter;
    }

    @Override
    public void onDismiss() {
        // Although named onDismiss, this opens BuyChapterActivity, and its result comes back to
        // the activity with request code 2.
        Intent intent = new Intent();
        intent.putExtra("QDBookId", owner.activity.book.qdBookId);
        intent.putExtra("ChapterId", chapter.chapterId);
        // chapterPage is read when the callback fires, so a chapter page must already be loaded by
        // then. The index sent comes from the page, not from the chapter item.
        intent.putExtra("ChapterIndex", owner.chapterPage.getPageIndex());
        intent.putExtra("RequestCode", 2);
        intent.setClass(owner.activity, BuyChapterActivity.class);
        owner.activity.startActivityForResult(intent, 2);
    }

    final ReadPageView owner;
    private final ChapterItem chapter;
}
