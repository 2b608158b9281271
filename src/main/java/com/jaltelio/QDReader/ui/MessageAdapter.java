package com.jaltelio.QDReader.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

// 消息列表 Adapter
final class MessageAdapter extends BaseAdapter
{
	final com.jaltelio.QDReader.ui.MessageActivity activity;

	final LayoutInflater inflater;

	SimpleDateFormat dateFormat;

	public MessageAdapter(com.jaltelio.QDReader.ui.MessageActivity activity)
	{
		super();
		this.activity = activity;
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount()
	{
		return activity.messages.size();
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		MessageViewHolder viewHolder;
		if( convertView == null)
		{
			convertView = inflater.inflate(com.jaltelio.QDReader_C128373.R.layout.message_item, null);
			viewHolder = new MessageViewHolder();
			viewHolder.contentView = (TextView)convertView.findViewById(com.jaltelio.QDReader_C128373.R.id.message_content);
			viewHolder.timeView = (TextView)convertView.findViewById(com.jaltelio.QDReader_C128373.R.id.message_time);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (MessageViewHolder)convertView.getTag();
		}
		com.jaltelio.QDReader.model.MessageItem message = (com.jaltelio.QDReader.model.MessageItem)activity.messages.get(position);
		viewHolder.contentView.setText(message.content);
		Date date = new Date(message.time);
		viewHolder.timeView.setText(dateFormat.format(date));
		return convertView;
	}
}
