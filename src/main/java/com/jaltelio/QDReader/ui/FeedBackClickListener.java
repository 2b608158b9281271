/*
 * One listener serves both FeedBackActivity buttons, told apart by view id: btnBack closes the
 * screen, btnSubmitFeedBack calls the activity's submitFeedback, and any other id does nothing.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

import com.jaltelio.QDReader_C128373.R;

/**
 * Back and submit buttons of FeedBackActivity.
 */
final class FeedBackClickListener implements View.OnClickListener {
    final FeedBackActivity activity;

    FeedBackClickListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.btnBack) {
            activity.finish();
        } else if (v.getId() == R.id.btnSubmitFeedBack) {
            FeedBackActivity.submitFeedback(activity);
        }
    }
}
