package com.jaltelio.QDReader.ui;

import android.view.View;

// 消息关闭点击监听
final class CloseClickListener implements View.OnClickListener
{
	final com.jaltelio.QDReader.ui.MessageActivity activity;

	CloseClickListener(com.jaltelio.QDReader.ui.MessageActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		activity.finish();
	}
}
