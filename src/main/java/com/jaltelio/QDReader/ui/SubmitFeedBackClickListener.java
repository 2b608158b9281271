/*
 * Handles clicks on the feedback screen by view id. Back closes the screen, submit calls
 * submitFeedback, and search_btn hides the red point, opens NewFeedBackActivity and closes this
 * screen.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader_C128373.R;

final class SubmitFeedBackClickListener implements View.OnClickListener {
    final SubmitFeedBackActivity activity;
    
    SubmitFeedBackClickListener(SubmitFeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
        // A view has one id, so at most one of these separate checks matches a click.
        if (v.getId() == R.id.btnBack) {
            activity.finish();
        }

        if (v.getId() == R.id.btnSubmitFeedBack) {
            activity.submitFeedback();
        }

        if (v.getId() == R.id.search_btn) {
            activity.redPointIcon.setVisibility(View.GONE);
            Intent MsgIntent = new Intent(activity, NewFeedBackActivity.class);
            activity.startActivity(MsgIntent);
            activity.finish();
        }
    }
}
