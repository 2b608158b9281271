package com.jaltelio.QDReader.ui.v3;

import android.view.View;

/**
 * Runs the activity's onSearchClicked when the button is tapped.
 */
final class BackButtonClickListener implements View.OnClickListener {
    BackButtonClickListener(SearchMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onSearchClicked();
    }

    final SearchMainActivity activity;
}
