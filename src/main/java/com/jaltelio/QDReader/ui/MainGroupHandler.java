/*
 * Handles messages for the group activity on the looper of the thread that created it. Message 14
 * refreshes the main status, and message 15 shows or hides the tab-4 notice badge; other codes are
 * ignored.
 */
package com.jaltelio.QDReader.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jaltelio.QDReader.core.NoticeChecker;

final class MainGroupHandler extends Handler {
    final MainGroupActivity activity;

    MainGroupHandler(MainGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 14:
                MainGroupActivity.refreshMainStatus(activity);
                break;

            case 15:
                boolean hasNewCHTNotice = false;

                // The badge is visible exactly when NoticeChecker reports a new notice, and gone
                // otherwise.
                if (NoticeChecker.hasNewNotice()) {
                    hasNewCHTNotice = true;
                }

                if (hasNewCHTNotice) {
                    activity.tab4NoticeView.setVisibility(View.VISIBLE);
                } else {
                    activity.tab4NoticeView.setVisibility(View.GONE);
                }
                break;
        }
    }
}
