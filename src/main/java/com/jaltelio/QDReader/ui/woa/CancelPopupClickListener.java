/*
 * Button handler for LoginPopupwindowActivity dialogs: a click cancels the dialog that raised it,
 * which also fires any cancel listener set on that dialog.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;

final class CancelPopupClickListener implements DialogInterface.OnClickListener {
	final LoginPopupwindowActivity activity;

	CancelPopupClickListener(final LoginPopupwindowActivity popupwindowactivity) {
		super();
		activity = popupwindowactivity;

	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.cancel();
	}
}
