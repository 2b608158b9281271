package com.jaltelio.QDReader.ui;

// 数据加载 Runnable
final class DataLoadTask implements Runnable
{
	final com.jaltelio.QDReader.ui.MainGroupActivity activity;

	DataLoadTask(com.jaltelio.QDReader.ui.MainGroupActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		(new com.jaltelio.QDReader.task.StartupDataLoader(activity)).load();
		com.jaltelio.QDReader.ui.MainGroupActivity.getHandler(activity).sendEmptyMessage(14);
	}
}
