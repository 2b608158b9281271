package com.jaltelio.QDReader.ui.v3;

import com.jaltelio.QDReader.download.LoadingDialog;

/**
 * Background part of the More screen's "check version" row: runs the check of the given
 * LoadingDialog, whose callback (UpdateCheckListener) posts the answer to the More screen.
 */
final class VersionCheckTask implements Runnable {
	final ItemClickListener listener;
	private final LoadingDialog loadingDialog;

	VersionCheckTask(ItemClickListener listener, LoadingDialog loadingDialog) {
		this.listener = listener;
		this.loadingDialog = loadingDialog;
	}

	@Override
	public final void run() {
		loadingDialog.check();
	}
}
