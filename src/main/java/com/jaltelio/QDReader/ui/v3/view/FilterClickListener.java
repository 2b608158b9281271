package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

import com.jaltelio.QDReader.ui.widget.PredicateLayout;
import com.jaltelio.QDReader_C128373.R;

/**
 * Routes the three filter buttons of CompleteFilterView (cancel closes like OK), and the option
 * taps of FinishedBookFilterView (each option view carries a FilterItemTag, or the cast throws).
 */
final class FilterClickListener
  implements View.OnClickListener
{
  final CompleteFilterView filterView;
  final FinishedBookFilterView owner;

  FilterClickListener(CompleteFilterView filterView)
  {
    this.filterView = filterView;
    this.owner = null;
  }

  FilterClickListener(FinishedBookFilterView filterView)
  {
    this.filterView = null;
    this.owner = filterView;
  }

  @Override
  public final void onClick(View view)
  {
    if (this.owner != null)
    {
      onOptionClick(view);
      return;
    }
    if (view.getId() == R.id.filterview_ok_btn)
      this.filterView.filterCallback.hidePopup();
    else if (view.getId() == R.id.filterview_reset_btn)
      this.filterView.filterView.resetFilters();
    else if (view.getId() == R.id.filterview_cancel_btn)
      this.filterView.filterCallback.hidePopup();
  }

  private void onOptionClick(View v)
  {
    // Mirrored into the listener so closing the filter knows a choice was made.
    owner.filterChanged = true;
    owner.listener.changed = owner.filterChanged;
    FilterItemTag itemTag = (FilterItemTag) v.getTag();
    itemTag.downLine.setVisibility(View.VISIBLE);
    // Groups "0" to "3" select order, finish type, category and word range. Any other group
    // updates only currentFilter.
    if (itemTag.code.equals("0")) {
        owner.bookFilter.orderId = itemTag.value;
        owner.bookFilter.orderLabel = itemTag.title;
    } else if (itemTag.code.equals("1")) {
        owner.bookFilter.finishTypeId = itemTag.value;
        owner.bookFilter.finishLabel = itemTag.title;
    } else if (itemTag.code.equals("2")) {
        owner.bookFilter.categoryId = itemTag.value;
        owner.bookFilter.categoryLabel = itemTag.title;
    } else if (itemTag.code.equals("3")) {
        owner.bookFilter.wordRangeId = itemTag.value;
        owner.bookFilter.wordRangeLabel = itemTag.title;
    }
    owner.currentFilter = itemTag.value;
    PredicateLayout layout = itemTag.group;
    owner.updateItemStates(layout);
  }
}
