package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class ToggleClickListener implements android.view.View.OnClickListener {

    ToggleClickListener(TopListView t) {
        owner = t;
    }

    final TopListView owner;

    @Override
    public final void onClick(View view) {
        // Any click calls either expand or collapse on the owner, chosen by isExpanded().
        if (owner.isExpanded()) {
            owner.expand();
        } else {
            owner.collapse();
        }
    }

}
