/*
 * Click handler that clears the search history through the activity's static clearHistory,
 * whatever view was clicked.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class ClearButtonClickListener implements View.OnClickListener {
    ClearButtonClickListener(SearchMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SearchMainActivity.clearHistory(activity);
    }

    final SearchMainActivity activity;
}
