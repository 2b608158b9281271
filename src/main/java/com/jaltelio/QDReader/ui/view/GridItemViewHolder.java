/*
 * Caches one grid cell's layout and title views for a CategoryPanelView; the byte parameter is
 * ignored.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.TextView;

final class GridItemViewHolder {

    private GridItemViewHolder(CategoryPanelView c) {
        owner = c;
    }

    GridItemViewHolder(CategoryPanelView c, byte ignored) {
        this(c);
    }

    final CategoryPanelView owner;
    public View layout;
    public TextView title;
}
