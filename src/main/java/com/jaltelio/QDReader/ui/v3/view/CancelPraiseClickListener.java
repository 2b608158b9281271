/*
 * Click listener that closes the reader page's praise popup through the page view's
 * dismissPraisePopup.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

final class CancelPraiseClickListener implements View.OnClickListener
{
  final ReadPageView owner;

  CancelPraiseClickListener(ReadPageView paramReadPageView)
  {
    this.owner = paramReadPageView;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.owner.dismissPraisePopup();
  }
}
