/*
 * Dialog button handler for LoginPopupwindowActivity whose click does nothing itself; any closing
 * is left to the dialog.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;

final class NoOpPopupClickListener implements DialogInterface.OnClickListener {
	final LoginPopupwindowActivity activity;

  NoOpPopupClickListener(final LoginPopupwindowActivity popupwindowactivity)
  {
	  super();
	  activity = popupwindowactivity;
    
  }
  
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
		  
  }
}
