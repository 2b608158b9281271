package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

import com.jaltelio.QDReader.ui.widget.PredicateLayout;

/**
 * Handles taps on filter items. Each tapped view must carry a FilterItemTag, or the cast throws
 * ClassCastException.
 */
final class FilterClickListener implements View.OnClickListener {

    final FinishedBookFilterView owner;

    FilterClickListener(FinishedBookFilterView filterView) {
        this.owner = filterView;
    }

    @Override
    public final void onClick(View v) {
        // Mirrored into the listener so closing the filter knows a choice was made.
        owner.filterChanged = true;
        owner.listener.changed = owner.filterChanged;
        FilterItemTag itemTag = (FilterItemTag) v.getTag();
        itemTag.indicator.setVisibility(View.VISIBLE);
        // Keys "0" to "3" select order, finish type, category and word range. Any other key
        // updates only currentFilter.
        if (itemTag.key.equals("0")) {
            owner.filterParams.orderId = itemTag.value;
            owner.filterParams.orderLabel = itemTag.label;
        } else if (itemTag.key.equals("1")) {
            owner.filterParams.finishTypeId = itemTag.value;
            owner.filterParams.finishLabel = itemTag.label;
        } else if (itemTag.key.equals("2")) {
            owner.filterParams.categoryId = itemTag.value;
            owner.filterParams.categoryLabel = itemTag.label;
        } else if (itemTag.key.equals("3")) {
            owner.filterParams.wordRangeId = itemTag.value;
            owner.filterParams.wordRangeLabel = itemTag.label;
        }
        owner.currentFilter = itemTag.value;
        PredicateLayout layout = itemTag.layout;
        owner.updateItemStates(layout);
    }
}
