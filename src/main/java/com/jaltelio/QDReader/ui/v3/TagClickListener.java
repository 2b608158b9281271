package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.widget.TextView;

/**
 * Passes the text of a tapped keyword (hot word or history entry) to tracker2, which searches for
 * it.
 */
final class TagClickListener implements View.OnClickListener {
    TagClickListener(SearchMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Assumes the clicked view is a TextView.
        TextView tv = (TextView) view;
        // If tracker2 is not set, the tap does nothing.
        if(activity.tracker2 != null) {
            activity.tracker2.onKeywordSelected(tv.getText().toString());
        }
    }
    final SearchMainActivity activity;
}
