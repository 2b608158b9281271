/*
 * Button handler for LoginActivity dialogs: a click cancels the dialog that raised it, which also
 * runs that dialog's cancel listener if one is set.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;

  CancelDialogClickListener(final LoginActivity loginactivity)
  {
	activity = loginactivity;
    
  }
  
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
	paramDialogInterface.cancel();
  }
}
