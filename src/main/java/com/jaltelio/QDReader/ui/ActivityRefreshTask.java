package com.jaltelio.QDReader.ui;

// 主界面刷新 Runnable
final class ActivityRefreshTask implements Runnable
{
	final com.jaltelio.QDReader.ui.MainGroupActivity activity;

	ActivityRefreshTask(com.jaltelio.QDReader.ui.MainGroupActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.loadingDialog.check();
	}
}
