/*
 * The add-to-shelf dialog's negative button clears the activity's addShelfPending flag, then
 * closes the dialog without touching the book.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

final class AddToShelfNegativeListener implements DialogInterface.OnClickListener
{
  final TextReadActivity activity;

  AddToShelfNegativeListener(TextReadActivity paramTextReadActivity)
  {
    this.activity = paramTextReadActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.addShelfPending = false;
    paramDialogInterface.dismiss();
  }
}
