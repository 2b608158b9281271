package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final CategoryPanelView owner;

    CategoryItemClickListener(CategoryPanelView owner) {
        this.owner = owner;
    }

    /**
     * Tapping a category stores its position in the container, then reloads the top list for it.
     */
    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.owner.amount200View.notifyDataSetChanged();
        this.owner.amount500View.selectedPosition = position;
        this.owner.amount500View.refresh();
    }
}
