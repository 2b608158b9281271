package com.jaltelio.QDReader.ui.v3.view;

import android.view.Gravity;
import android.widget.PopupWindow;

/**
 * Shows the help overlay over the page once the page view is laid out.
 */
final class ShowHelpRunnable implements Runnable
{
  final ReadPageView owner;
  final PopupWindow popup;

  ShowHelpRunnable(ReadPageView paramReadPageView, PopupWindow paramPopupWindow)
  {
    this.owner = paramReadPageView;
    this.popup = paramPopupWindow;
  }

  @Override
  public final void run()
  {
    if (this.owner.activity.isFinishing())
      return;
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
