package com.jaltelio.QDReader.ui;

import android.widget.TextView;

// 消息列表项 ViewHolder
final class MessageViewHolder
{
	MessageViewHolder()
	{
	}

	TextView contentView;

	TextView timeView;
}
