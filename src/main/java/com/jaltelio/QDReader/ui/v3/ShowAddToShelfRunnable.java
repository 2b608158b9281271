/*
 * Opens TextReadActivity's add-to-shelf dialog only while the activity is not finishing, so no
 * dialog is shown on a closing screen.
 */
package com.jaltelio.QDReader.ui.v3;

final class ShowAddToShelfRunnable implements Runnable
{
  final TextReadActivity activity;

  ShowAddToShelfRunnable(TextReadActivity paramTextReadActivity)
  {
    this.activity = paramTextReadActivity;
  }

  @Override
  public final void run()
  {
    if (!this.activity.isFinishing())
      this.activity.showDialog(TextReadActivity.addShelfDialogId);
  }
}
