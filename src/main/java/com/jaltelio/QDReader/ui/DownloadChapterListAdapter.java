/*
 * Reads the activity's chapters list on every call instead of holding its own copy, so the rows
 * follow whatever activity.chapters currently holds. Each row is the platform's one-line item
 * showing the ChapterItem's chapterName.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.model.ChapterItem;

/** The chapters of DownloadChapterActivity's book, one name per row, in the screen's order. */
final class DownloadChapterListAdapter extends BaseAdapter
{
	final DownloadChapterActivity activity;
	final Context context;

	DownloadChapterListAdapter(DownloadChapterActivity activity, Context context)
	{
		this.activity = activity;
		this.context = context;
	}

	public final int getCount()
	{
		// A null chapters list counts as no rows.
		return activity.chapters == null ? 0 : activity.chapters.size();
	}

	public final Object getItem(int position)
	{
		return activity.chapters.get(position);
	}

	public final long getItemId(int position)
	{
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		// Recycled rows keep their inflated layout; only the text is rebound on each call.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, null);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(((ChapterItem) activity.chapters.get(position)).chapterName);
		return convertView;
	}
}
