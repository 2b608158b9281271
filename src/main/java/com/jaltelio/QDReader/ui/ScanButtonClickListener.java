package com.jaltelio.QDReader.ui;

import android.view.View;

/**
 * The scan button: starts a scan of the card (scanState 1), stops it and keeps what was found
 * (scanState 2), or goes back to the folder (scanState 0).
 */
final class ScanButtonClickListener implements View.OnClickListener
{
	final FileBrowserActivity activity;

	ScanButtonClickListener(FileBrowserActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View v)
	{
		activity.scanState = activity.scanState == 0 ? 1 : activity.scanState == 1 ? 2 : 0;
		activity.updateScanButton();
	}
}
