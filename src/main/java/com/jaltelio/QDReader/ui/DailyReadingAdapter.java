/*
 * Binds a list of daily readings to rows. Each entry is a Map keyed BookId, month, day, BookName,
 * AuthorName, SubCategoryName, BookStatus and Description. getView copies these into a recycled
 * row whose child views are cached as a DailyReadingViews tag. The row's button passes the parsed
 * BookId to the activity's openBook. The cover is requested through the activity's helper only
 * while activity.loaded is false.
 */
package com.jaltelio.QDReader.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader_C128373.R;

import java.util.List;
import java.util.Map;

/**
 * One page per daily reading: date, cover (not in no-image mode), name, author, category, state
 * and description; the button opens the book.
 */
final class DailyReadingAdapter extends BaseAdapter
{
	final DailyReadingActivity activity;
	final List readings;

	DailyReadingAdapter(DailyReadingActivity activity, List readings)
	{
		this.activity = activity;
		this.readings = readings;
	}

	public final int getCount()
	{
		// A null list reports zero rows, so the list never asks getView for a row before readings
		// are set.
		return readings == null ? 0 : readings.size();
	}

	public final Object getItem(int position)
	{
		return readings.get(position);
	}

	public final long getItemId(int position)
	{
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		DailyReadingViews views;
		// The child views are looked up once per inflated row; later binds reuse the
		// DailyReadingViews kept as the view's tag.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(activity).inflate(R.layout.dailyreading_item, null);
			views = new DailyReadingViews(activity);
			views.dateView = (TextView) convertView.findViewById(R.id.dailyreading_date);
			views.coverView = (ImageView) convertView.findViewById(R.id.dailyreading_cover);
			views.titleView = (TextView) convertView.findViewById(R.id.dailyreading_title);
			views.authorView = (TextView) convertView.findViewById(R.id.dailyreading_author);
			views.chapterView = (TextView) convertView.findViewById(R.id.dailyreading_category);
			views.statusView = (TextView) convertView.findViewById(R.id.dailyreading_status);
			views.summaryView = (TextView) convertView.findViewById(R.id.dailyreading_summary);
			views.actionButton = (Button) convertView.findViewById(R.id.dailyreading_open);
			convertView.setTag(views);
		} else
			views = (DailyReadingViews) convertView.getTag();
		Map item = (Map) readings.get(position);
		// The toString then parseInt route accepts a number or text, e.g. Integer 12345 or
		// "12345". A non-numeric value throws NumberFormatException.
		final int bookId = Integer.parseInt(item.get("BookId").toString());
		// Month 3 and day 14 give "3-14"; a missing key prints as "null".
		views.dateView.setText(item.get("month") + "-" + item.get("day"));
		views.titleView.setText((String) item.get("BookName"));
		views.authorView.setText((String) item.get("AuthorName"));
		views.chapterView.setText((String) item.get("SubCategoryName"));
		views.statusView.setText((String) item.get("BookStatus"));
		views.summaryView.setText((String) item.get("Description"));
		if (!activity.loaded)
			DailyReadingActivity.getHelper(activity).loadCover(bookId, views.coverView);
		// A fresh listener on every bind makes a recycled row open its current book, not the one
		// it first showed.
		views.actionButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				activity.openBook(bookId);
			}
		});
		return convertView;
	}
}
