/*
 * The add-to-shelf dialog's positive button passes its activity and the clicked dialog to the
 * static TextReadActivity.handleAddToShelfDialog, and holds no other state.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

final class AddToShelfPositiveListener implements DialogInterface.OnClickListener
{
  final TextReadActivity activity;

  AddToShelfPositiveListener(TextReadActivity paramTextReadActivity)
  {
    this.activity = paramTextReadActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    TextReadActivity.handleAddToShelfDialog(this.activity, paramDialogInterface);
  }
}
