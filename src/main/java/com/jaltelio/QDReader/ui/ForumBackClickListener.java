package com.jaltelio.QDReader.ui;

import android.view.View;

/**
 * Back button of the feedback box: closes it.
 */
final class ForumBackClickListener implements View.OnClickListener {
    final FeedBackForumActivity activity;

    ForumBackClickListener(FeedBackForumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
