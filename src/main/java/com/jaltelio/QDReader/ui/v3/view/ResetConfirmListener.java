package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * 重置确认监听器
 * 处理用户确认重置操作的对话框选项点击事件
 * 清空数据、重置设置后提示并退出进程
 */
final class ResetConfirmListener implements DialogInterface.OnClickListener {
    ResetConfirmListener(ReadPageView pageView) {
        owner = pageView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button confirms, since which is never checked. The stored data (settings included) is
        // cleared, then the process exits.
        owner.activity.getDataAccess().clear();
        Toast.makeText(owner.activity, "\u91CD\u7F6E\u5B8C\u6BD5", 0).show();
        System.exit(0);
    }

    final ReadPageView owner;
}
