/*
 * No-op button listener that showMessage attaches to its positive button, so the AlertDialog's
 * default dismissal after the click is the only effect.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;

final class DismissClickListener implements android.content.DialogInterface.OnClickListener {

	final LoginActivity activity;
	
	DismissClickListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		// Nothing to do; the dialog closes itself.
	}

}
