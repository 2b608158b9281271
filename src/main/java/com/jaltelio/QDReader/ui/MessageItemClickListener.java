package com.jaltelio.QDReader.ui;

import android.view.View;
import android.widget.AdapterView;

// 消息列表项点击监听
final class MessageItemClickListener implements AdapterView.OnItemClickListener
{
	final com.jaltelio.QDReader.ui.MessageActivity activity;

	MessageItemClickListener(com.jaltelio.QDReader.ui.MessageActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int position, long id)
	{
		com.jaltelio.QDReader.ui.MessageActivity.showMessage(activity, position);
	}
}
