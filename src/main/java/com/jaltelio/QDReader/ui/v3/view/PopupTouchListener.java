/*
 * Touch listener for the filter popup that never consumes an event, because onTouch always returns
 * false, so the touched view's normal handling still runs.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.MotionEvent;
import android.view.View;

final class PopupTouchListener implements View.OnTouchListener
{
  final BookFilterPopupView owner;

  PopupTouchListener(BookFilterPopupView paramBookFilterPopupView)
  {
    this.owner = paramBookFilterPopupView;
  }

  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    if ((paramMotionEvent.getAction() == 0) && (this.owner.popupWindow != null))
      this.owner.popupWindow.isShowing();
    return false;
  }
}
