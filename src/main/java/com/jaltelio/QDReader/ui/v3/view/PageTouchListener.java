package com.jaltelio.QDReader.ui.v3.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hands the page view's touches to the page view's touch router.
 */
final class PageTouchListener implements View.OnTouchListener
{
  final ReadPageView owner;

  PageTouchListener(ReadPageView paramReadPageView)
  {
    this.owner = paramReadPageView;
  }

  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    return ReadPageView.handleTouchStatic(this.owner, paramView, paramMotionEvent);
  }
}
