package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader_C128373.R;

final class BackButtonClickListener
  implements View.OnClickListener
{
  final HotBookActivity activity;

  BackButtonClickListener(HotBookActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // Only the btnBack view closes the activity; clicks from any other view are ignored.
    if (view.getId() == R.id.btnBack)
      this.activity.finish();
  }
}
