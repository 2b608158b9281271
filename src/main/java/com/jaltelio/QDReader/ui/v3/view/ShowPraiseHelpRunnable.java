/*
 * Shows the given popup centred over the page view when run, and does nothing once the activity is
 * finishing.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.Gravity;
import android.widget.PopupWindow;

/**
 * Shows the praise help over the page once the page view is laid out.
 */
final class ShowPraiseHelpRunnable implements Runnable
{
  final ReadPageView owner;
  final PraiseTipView tipView;
  final PopupWindow popup;

  ShowPraiseHelpRunnable(ReadPageView paramReadPageView, PraiseTipView paramPraiseTipView, PopupWindow paramPopupWindow)
  {
    this.owner = paramReadPageView;
    this.tipView = paramPraiseTipView;
    this.popup = paramPopupWindow;
  }

  @Override
  public final void run()
  {
    if (this.owner.activity.isFinishing())
      return;
    // An exception from showAtLocation is printed and swallowed, so the help is not shown and
    // reading goes on.
    try
    {
      this.popup.showAtLocation(this.owner, Gravity.CENTER, 0, 0);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
