package com.jaltelio.QDReader.ui;

/**
 * Left by a chapter list update that found no network: runs the update again.
 */
final class DirectoryRetryCallback implements DismissCallback
{
	final DirectoryUpdateTask task;

	DirectoryRetryCallback(DirectoryUpdateTask task)
	{
		this.task = task;
	}

	@Override
	public final void onDismiss()
	{
		DirectoryActivity.startDirectoryUpdate(DirectoryUpdateTask.activityOf(task));
	}
}
