package com.jaltelio.QDReader.ui;

import android.os.Message;

// 目录更新下载任务 Runnable
final class DirectoryUpdateTask implements Runnable
{
	final com.jaltelio.QDReader.ui.DirectoryActivity activity;
	private final UiMarker source;

	DirectoryUpdateTask(com.jaltelio.QDReader.ui.DirectoryActivity activity, UiMarker request)
	{
		this.activity = activity;
		this.source = request;
	}

	static com.jaltelio.QDReader.ui.DirectoryActivity activityOf(DirectoryUpdateTask task)
	{
		return task.activity;
	}

	@Override
	public final void run()
	{
		int result = com.jaltelio.QDReader.model.BookManager.syncChapterList(activity.qdBookId, activity.application, activity.getDataAccess(), false);
		if (result == 0)
		{
			Message message = new Message();
			message.what = 5;
			message.arg1 = 1;
			message.arg2 = activity.qdBookId;
			activity.messageHandler.sendMessage(message);
		}
		else if (result == -1)
		{
			activity.dismissCallback = new DirectoryRetryCallback(this);
			Message message = new Message();
			message.what = 5;
			message.arg1 = -1;
			activity.messageHandler.sendMessage(message);
		}
		else if (result == -2)
		{
			Message message = new Message();
			message.what = 5;
			message.arg1 = -2;
			activity.messageHandler.sendMessage(message);
		}
		else if (result == -3)
		{
			Message message = new Message();
			message.what = 3;
			activity.messageHandler.sendMessage(message);
		}
	}
}
