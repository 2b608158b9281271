package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

// 消息删除确认点击监听
final class DeleteMessageClickListener implements DialogInterface.OnClickListener
{
	final com.jaltelio.QDReader.ui.MessageActivity activity;
	private final com.jaltelio.QDReader.model.MessageItem message;
	private final int position;

	DeleteMessageClickListener(com.jaltelio.QDReader.ui.MessageActivity activity, com.jaltelio.QDReader.model.MessageItem message, int position)
	{
		this.activity = activity;
		this.message = message;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		activity.getDataAccess().deleteMessage(message.id);
		activity.messages.remove(position);
		activity.adapter.notifyDataSetChanged();
		activity.notificationHelper.update(activity, "", 0);
	}
}
