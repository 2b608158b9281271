/*
 * Forwards every click on its view to the reader menu's refreshDirectory and keeps no state of its
 * own.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

final class DirectoryRefreshClickListener implements android.view.View.OnClickListener {

    DirectoryRefreshClickListener(ReaderMenu r) {
        owner = r;
    }

    final ReaderMenu owner;

    @Override
    public final void onClick(View view) {
        this.owner.refreshDirectory();
    }
}
