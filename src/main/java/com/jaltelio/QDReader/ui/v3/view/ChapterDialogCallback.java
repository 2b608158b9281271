package com.jaltelio.QDReader.ui.v3.view;

import android.app.Dialog;

import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.textlayout.ChapterDownloader;
import com.jaltelio.QDReader.ui.dialog.DialogCallback;

/**
 * 章节对话框回调
 * 处理章节操作相关对话框的确认/取消事件
 * 确认时关闭对话框并购买当前章节，取消时关闭对话框
 */
final class ChapterDialogCallback implements DialogCallback {
    ChapterDialogCallback(ReadPageView pageView, Dialog dialog) {
        owner = pageView;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        // A null dialog just skips dismissal, and the purchase still proceeds.
        if (dialog != null) {
            dialog.dismiss();
        }
        // The cast requires chapterPage to be a ChapterDownloader. The purchase runs only when a
        // current chapter exists.
        ChapterItem chapter = ((ChapterDownloader) owner.chapterPage).getCurrentChapter();
        if (chapter != null) {
            owner.buyChapter(chapter);
        }
    }

    @Override
    public void onCancel() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    final ReadPageView owner;
    private final Dialog dialog;
}
