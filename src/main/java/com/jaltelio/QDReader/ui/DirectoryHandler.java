package com.jaltelio.QDReader.ui;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Results of the directory's worker threads: what 5 = chapter list sync (arg1 1 done, -1 no
 * network: offers a retry through dismissCallback, -2 failed), what 3 = the book belongs to
 * another user, what 6 = the txt chapters were stored.
 */
final class DirectoryHandler extends Handler
{
	final DirectoryActivity activity;

	DirectoryHandler(DirectoryActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		if (activity.isFinishing())
			return;
		switch (msg.what)
		{
		case 5:
			if (msg.arg1 == 1)
			{
				DirectoryActivity.callRefreshDirectory(activity);
			}
			else if (msg.arg1 == -1)
			{
				new AlertDialog.Builder(activity).setTitle("温馨提示").setMessage("网络连接失败,请检查网络")
						.setPositiveButton("重试", new DirectoryRetryListener(activity))
						.setNegativeButton("取消", null).show();
			}
			else
			{
				activity.toaster.show(activity, "下载失败，请检查网络", Toast.LENGTH_SHORT);
			}
			break;
		case 3:
			activity.toaster.show(activity, "下载用户和当前用户不匹配，无法更新", Toast.LENGTH_SHORT);
			break;
		case 6:
			DirectoryActivity.onChaptersSaved(activity);
			break;
		}
	}
}
