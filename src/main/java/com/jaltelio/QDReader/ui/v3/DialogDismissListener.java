/*
 * Dialog button handler that dismisses the dialog whichever button was pressed.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

final class DialogDismissListener
  implements DialogInterface.OnClickListener
{
  final MessagePostRunnable owner;

  DialogDismissListener(MessagePostRunnable owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
