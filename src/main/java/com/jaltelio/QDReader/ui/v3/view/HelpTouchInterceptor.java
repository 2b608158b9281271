/*
 * Touch listener for the help popup's content. It consumes every event, so nothing under the
 * overlay reacts.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Any touch on the help overlay closes it.
 */
final class HelpTouchInterceptor implements View.OnTouchListener
{
  final ReadPageView owner;
  final PopupWindow popup;

  HelpTouchInterceptor(ReadPageView paramReadPageView, PopupWindow paramPopupWindow)
  {
    this.owner = paramReadPageView;
    this.popup = paramPopupWindow;
  }

  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // Down and move events are swallowed without closing, so a press closes the help only when the
    // finger lifts.
    if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP)
      this.popup.dismiss();
    return true;
  }
}
