package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

import com.jaltelio.QDReader_C128373.R;

/**
 * Routes the three filter buttons. Cancel calls the same callback as OK, and other ids are
 * ignored.
 */
final class FilterClickListener
  implements View.OnClickListener
{
  final CompleteFilterView filterView;

  FilterClickListener(CompleteFilterView filterView)
  {
    this.filterView = filterView;
  }

  @Override
  public final void onClick(View view)
  {
    if (view.getId() == R.id.filterview_ok_btn)
      this.filterView.filterCallback.onFilter();
    else if (view.getId() == R.id.filterview_reset_btn)
      this.filterView.resetCallback.onFilter();
    else if (view.getId() == R.id.filterview_cancel_btn)
      this.filterView.filterCallback.onFilter();
  }
}
