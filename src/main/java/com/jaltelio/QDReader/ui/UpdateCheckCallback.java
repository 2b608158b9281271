package com.jaltelio.QDReader.ui;

import android.os.Message;

// 更新检查回调
final class UpdateCheckCallback implements com.jaltelio.QDReader.common.UpdateCallback
{
	final com.jaltelio.QDReader.ui.MainGroupActivity activity;
	private final boolean manualCheck;

	UpdateCheckCallback(com.jaltelio.QDReader.ui.MainGroupActivity activity)
	{
		this.activity = activity;
		this.manualCheck = false;
	}

	@Override
	public final void onUpdateResult(int code)
	{
		if( code == -1 && manualCheck)
		{
			Message msg = new Message();
			msg.what = 15;
			msg.obj = "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc";
			com.jaltelio.QDReader.ui.MainGroupActivity.getHandler(activity).sendMessage(msg);
		} else
		if( code == 0 && manualCheck)
		{
			Message msg = new Message();
			msg.what = 15;
			msg.obj = "\u60a8\u5df2\u7ecf\u662f\u6700\u65b0\u7248\u672c";
			com.jaltelio.QDReader.ui.MainGroupActivity.getHandler(activity).sendMessage(msg);
		} else
		{
			com.jaltelio.QDReader.ui.MainGroupActivity.dismissDialog(activity.updateProgress);
			com.jaltelio.QDReader.ui.MainGroupActivity.getHandler(activity).sendEmptyMessage(15);
		}
	}

	@Override
	public final void onUpdateStart()
	{
		com.jaltelio.QDReader.ui.MainGroupActivity.dismissDialog(activity.updateProgress);
	}

	@Override
	public final void onUpdateFinish()
	{
		com.jaltelio.QDReader.ui.MainGroupActivity.dismissDialog(activity.updateProgress);
	}
}
