/*
 * Dismiss callback that passes its download task's directory activity to
 * DirectoryActivity.onDownloadDismissed when fired.
 */
package com.jaltelio.QDReader.ui;

final class DownloadCallback implements DismissCallback {
	final DirectoryDownloadTask task;

	DownloadCallback(DirectoryDownloadTask task) {
		super();
		this.task = task;
	}

	@Override
	public final void onDismiss() {
		DirectoryActivity.onDownloadDismissed(DirectoryDownloadTask.getDirectoryActivity(this.task));
	}
}
