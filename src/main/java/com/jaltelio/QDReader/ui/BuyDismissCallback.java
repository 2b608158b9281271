/*
 * Dismisses the dialog it was built with when onDismiss fires, and does nothing if that dialog is
 * null.
 */
package com.jaltelio.QDReader.ui;

import android.app.Dialog;

import com.jaltelio.QDReader.ui.dialog.DismissListener;

final class BuyDismissCallback
  implements DismissListener
{
  final BuyActivity buyActivity;
  private final Dialog dialog;

  BuyDismissCallback(BuyActivity paramBuyActivity, Dialog paramDialog)
  {
    this.buyActivity = paramBuyActivity;
    this.dialog = paramDialog;
  }

  public final void onDismiss()
  {
    if (this.dialog != null)
      this.dialog.dismiss();
  }
}
