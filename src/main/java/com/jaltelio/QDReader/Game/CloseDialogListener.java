/*
 * Dialog button listener that closes the dialog on any button press, whichever button was pressed,
 * without touching the activity it holds.
 */
package com.jaltelio.QDReader.Game;

import android.content.DialogInterface;

// Referenced classes of package com.jaltelio.QDReader.Game:
//			GameMoreActivity

final class CloseDialogListener implements android.content.DialogInterface.OnClickListener {
	final GameMoreActivity activity;

	CloseDialogListener(GameMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
