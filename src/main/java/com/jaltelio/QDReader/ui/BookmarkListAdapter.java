/*
 * Adapts an array of BookmarkItem to rows that reuse the chapter row layout of the directory page.
 * getView inflates that layout only for a new row, keeps its views in a ChapterViewHolder set as
 * the row's tag and hides the group header. It then fills in the chapter name, the progress and
 * the creation time for the position.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookmarkItem;
import com.jaltelio.QDReader_C128373.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Bookmark rows of the directory page: chapter name, reading progress and when it was made.
 */
final class BookmarkListAdapter extends BaseAdapter
{
	final DirectoryActivity activity;
	/**
	 * Held as given; the count, the items and the row ids all come from this array, and each id is
	 * just the position.
	 */
	final BookmarkItem[] items;
	private final LayoutInflater inflater;
	/**
	 * Minute precision, formatted in the device's default time zone.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	BookmarkListAdapter(Context context, DirectoryActivity activity, BookmarkItem[] items)
	{
		this.activity = activity;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount()
	{
		return items.length;
	}

	@Override
	public final Object getItem(int position)
	{
		return items[position];
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		ChapterViewHolder holder;
		if (convertView == null)
		{
			// Inflated without a parent, so the list only receives the row once getView returns
			// it.
			convertView = inflater.inflate(R.layout.bookdirectory_qd_item, null);
			holder = new ChapterViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.txtChapterName);
			holder.downloadView = (TextView) convertView.findViewById(R.id.txtIsDownload);
			holder.updateTimeView = (TextView) convertView.findViewById(R.id.txtUpdateTime);
			holder.groupView = (TextView) convertView.findViewById(R.id.bookdirectory_qd_group);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.bookdirectory_qd_item);
			// The group header is hidden once, when the row is made; recycled rows keep it hidden
			// because bookmark rows never show it.
			holder.groupView.setVisibility(View.GONE);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ChapterViewHolder) convertView.getTag();
		}
		BookmarkItem item = items[position];
		holder.nameView.setText(item.chapterName);
		// progress is treated as a fraction and shown as a percentage with one decimal: 0.4567
		// becomes 进度:45.7%.
		holder.downloadView.setText(String.format("进度:%.1f%%", item.progress * 100.0F));
		// createTime is read as milliseconds since the epoch, which is what Date expects.
		holder.updateTimeView.setText(dateFormat.format(new Date(item.createTime)));
		return convertView;
	}
}
