/*
 * Click handler that closes BugMonthBagActivity on any tap, without checking which view was
 * clicked.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class FinishActivityClickListener
  implements View.OnClickListener
{
  final BugMonthBagActivity activity;

  FinishActivityClickListener(BugMonthBagActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.finish();
  }
}
