package com.jaltelio.QDReader.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader_C128373.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Lists auto-buy books from the activity's JSON array. It reuses the batch-book row layout, hiding
 * the format icon and showing the author text.
 */
final class AutoBuyAdapter extends BaseAdapter
{
	final AutoBuyActivity activity;

	final LayoutInflater inflater;

	SimpleDateFormat dateFormat;

	public AutoBuyAdapter(AutoBuyActivity paramAutoBuyActivity)
	{
		this.activity = paramAutoBuyActivity;

		this.inflater = LayoutInflater.from(paramAutoBuyActivity);
		// One formatter per adapter. SimpleDateFormat is not thread-safe, so it must only be used
		// from getView.
		this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	public final int getCount()
	{
		return this.activity.bookArray.length();
	}

	/**
	 * Get the data item associated with the specified position in the data set.
	 * 
	 * @param position
	 *            Position of the item whose data we want within the adapter's
	 *            data set.
	 * 
	 * @return The position itself.
	 */
	public final Object getItem(int position)
	{
		return Integer.valueOf(position);
	}

	/**
	 * Get the row id associated with the specified position in the list.
	 * 
	 * @param position
	 *            The position of the item within the adapter's data set whose
	 *            row id we want.
	 * 
	 * @return The id of the item at the specified position.
	 */
	public final long getItemId(int position)
	{
		return position;
	}

	/**
	 * Get a View that displays the data at the specified position in the data
	 * set.
	 * 
	 * @param position
	 *            The position of the item within the adapter's data set of the
	 *            item whose view we want.
	 * @param convertView
	 *            The old view to reuse, if possible. Note: You should check
	 *            that this view is non-null and of an appropriate type before
	 *            using. If it is not possible to convert this view to display
	 *            the correct data, this method can create a new view. Heterogeneous
	 *            lists can specify their number of view types, so that this
	 *            View is always of the right type (see getViewTypeCount() and
	 *            getItemViewType(int)).
	 * @param parent
	 *            The parent that this view will eventually be attached to
	 * 
	 * @return A View corresponding to the data at the specified position.
	 */
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		if(convertView ==null)
		{
			convertView = this.inflater.inflate(R.layout.batchbookitem, null);
			AutoBuyViewHolder holder = new AutoBuyViewHolder((byte) 0);
			holder.titleView = ((TextView) convertView.findViewById(R.id.bookName));
			holder.coverView = ((ImageView) convertView.findViewById(R.id.bookListIcon));
			holder.iconView = ((ImageView) convertView.findViewById(R.id.icon_book));
			holder.checkBox = ((CheckBox) convertView.findViewById(R.id.cbxBatchSelect));
			holder.authorView = (TextView) convertView.findViewById(R.id.bookAuthor);
			convertView.setTag(holder);
		}
		
		AutoBuyViewHolder holder = (AutoBuyViewHolder) convertView.getTag();
		
		try
		{
			// Set before any JSON read, so the check state is updated even if parsing below fails.
			holder.checkBox.setChecked(activity.selectedItems.contains(position));
			JSONObject object = activity.bookArray.getJSONObject(position);
			holder.titleView.setText(object.getString("BookName"));
			// 8 is View.GONE and 0 is View.VISIBLE.
			holder.iconView.setVisibility(8);
			AutoBuyActivity.getCoverLoader(activity).loadCover(object.getInt("BookId"), holder.coverView);
			holder.authorView.setVisibility(0);
			// The timestamp is read as epoch milliseconds.
			Date localDate = new Date(object.getLong("LastVipChapterUpdateTime"));
			holder.authorView.setText("作者名:" + object.getString("AuthorName")
					+ "\r\n最新章节:" + object.getString("LastVipUpdateChapterName")
					+ "\r\n更新时间:" + this.dateFormat.format(localDate));
		}
		catch(Exception localException)
		{
			localException.printStackTrace();
		}
		
		return convertView;
	}
}
