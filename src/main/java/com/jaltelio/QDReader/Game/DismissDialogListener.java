/*
 * Dialog button listener that dismisses its dialog whichever button index is pressed, without
 * touching the stored view manager.
 */
package com.jaltelio.QDReader.Game;

import android.content.DialogInterface;

final class DismissDialogListener
  implements DialogInterface.OnClickListener
{
  final QDMyGameViewManage viewManager;

  DismissDialogListener(QDMyGameViewManage paramQDMyGameViewManage)
  {
    this.viewManager = paramQDMyGameViewManage;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
