/*
 * Closes the dialog it was built with when the dismiss event arrives.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.app.Dialog;

import com.jaltelio.QDReader.ui.dialog.DismissListener;

/**
 * 关闭对话框回调
 * 处理对话框关闭事件
 * 主要用于关闭可能存在的对话框引用
 */
final class DismissCallback implements DismissListener {
    DismissCallback(ReadPageView pageView, Dialog dialog) {
        owner = pageView;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss() {
        // A null dialog makes onDismiss do nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    final ReadPageView owner;
    private final Dialog dialog;
}
