/*
 * Click handler that asks the search activity to show its hot words, whatever view was clicked.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class ChangeButtonClickListener implements View.OnClickListener {
    ChangeButtonClickListener(SearchMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showHotWords();
    }

    final SearchMainActivity activity;
}
