/*
 * Feeds the update-notice list straight from the activity's notifyBooks and selectedBooks, so the
 * adapter keeps no state of its own. Code that changes either list must call notifyDataSetChanged
 * before the rows redraw.
 */
package com.jaltelio.QDReader.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader_C128373.R;

/** Rows of the books with update notices: name, author, cover and whether the row is selected. */
final class NotifyAdapter extends BaseAdapter
{
	final UpdateNotifyActivity activity;

	NotifyAdapter(UpdateNotifyActivity activity)
	{
		this.activity = activity;
	}

	public final int getCount()
	{
		return activity.notifyBooks.size();
	}

	public final Object getItem(int position)
	{
		return activity.notifyBooks.get(position);
	}

	public final long getItemId(int position)
	{
		// The position doubles as the row id, so ids move whenever notifyBooks changes.
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		// Recycled rows are reused as they are, and every widget is set again below so a reused
		// row never shows an earlier book's data.
		if (convertView == null)
			convertView = LayoutInflater.from(activity).inflate(R.layout.batchbookitem, null);
		BookItem item = (BookItem) activity.notifyBooks.get(position);
		((TextView) convertView.findViewById(R.id.bookName)).setText(item.bookName);
		((TextView) convertView.findViewById(R.id.bookAuthor)).setText(item.author);
		ImageView cover = (ImageView) convertView.findViewById(R.id.bookListIcon);
		// A null or empty coverPath falls back to the default cover. Any other path is loaded
		// again on every getView call.
		if (item.coverPath == null || item.coverPath.length() == 0)
			cover.setImageResource(R.drawable.defaultcover);
		else
			cover.setImageBitmap(activity.loadBitmap(item.coverPath));
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cbxBatchSelect);
		// The box must not take clicks or focus, or it would swallow the row tap that
		// NotifyItemClickListener uses to toggle the selection.
		checkBox.setClickable(false);
		checkBox.setFocusable(false);
		// The check state comes only from selectedBooks, which keeps it right on recycled rows.
		checkBox.setChecked(activity.selectedBooks.contains(item));
		return convertView;
	}
}
