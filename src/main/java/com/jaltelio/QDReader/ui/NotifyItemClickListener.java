package com.jaltelio.QDReader.ui;

import android.view.View;
import android.widget.AdapterView;

/** A row tap selects the book, or takes it out of the selection. */
final class NotifyItemClickListener implements AdapterView.OnItemClickListener
{
	final UpdateNotifyActivity activity;

	NotifyItemClickListener(UpdateNotifyActivity activity)
	{
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		Object item = activity.notifyBooks.get(position);
		if (!activity.selectedBooks.remove(item))
			activity.selectedBooks.add(item);
		activity.adapter.notifyDataSetChanged();
	}
}
