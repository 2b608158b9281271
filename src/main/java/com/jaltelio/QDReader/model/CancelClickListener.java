/*
 * Dialog button handler that cancels its dialog. PluginUpdater uses it for the negative button.
 * Any exception is printed, not rethrown.
 */
package com.jaltelio.QDReader.model;

import android.content.DialogInterface;

final class CancelClickListener implements android.content.DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
		try {
			dialog.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
