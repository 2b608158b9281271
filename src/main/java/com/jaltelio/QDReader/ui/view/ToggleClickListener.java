package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class ToggleClickListener implements android.view.View.OnClickListener {

    ToggleClickListener(TopListView t) {
        owner = t;
    }

    final TopListView owner;

    @Override
    public final void onClick(View view) {
        // Any click closes an open panel and opens a closed one.
        if (owner.isExpanded()) {
            owner.collapse();
        } else {
            owner.expand();
        }
    }

}
