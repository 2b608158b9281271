package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader_C128373.R;

/**
 * Built by HotBookActivity: its btnBack closes the activity. Built by SearchMainActivity: runs the
 * activity's onSearchClicked when the button is tapped.
 */
final class BackButtonClickListener
  implements View.OnClickListener
{
  final HotBookActivity activity;
  final SearchMainActivity searchActivity;

  BackButtonClickListener(HotBookActivity activity)
  {
    this.activity = activity;
    this.searchActivity = null;
  }

  BackButtonClickListener(SearchMainActivity activity)
  {
    this.activity = null;
    this.searchActivity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    if (this.searchActivity != null)
    {
      this.searchActivity.onSearchClicked();
      return;
    }
    // Only the btnBack view closes the activity; clicks from any other view are ignored.
    if (view.getId() == R.id.btnBack)
      this.activity.finish();
  }
}
