/*
 * Adapts FindView's allItems JSON array to list rows, reusing each row's views through a
 * GalleryViewHolder kept in the row's tag. getCount reads allItems on every call, so replacing
 * that array and notifying the adapter is enough to change the list. Covers are loaded through
 * FindView's data manager.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader_C128373.R;

import org.json.JSONObject;

/**
 * The Find page's list: allItems (the public entries, then the current page's entries), one row
 * each with cover, name and description.
 */
final class ItemAdapter extends BaseAdapter {
	final FindView findView;

	private ItemAdapter(FindView findView) {
		this.findView = findView;
	}

	ItemAdapter(FindView findView, byte unused) {
		this(findView);
	}

	public final int getCount() {
		// A null array counts as an empty list.
		return findView.allItems != null ? findView.allItems.length() : 0;
	}

	public final Object getItem(int position) {
		// The item is only its position; the JSON entry is not returned.
		return Integer.valueOf(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		JSONObject item = findView.allItems.optJSONObject(position);
		if (convertView == null) {
			// Rows are inflated without a parent, and the holder is built once for each new row.
			convertView = findView.inflater.inflate(R.layout.find_view_gallery_item, null);
			GalleryViewHolder holder = new GalleryViewHolder(findView, (byte) 0);
			holder.cover = (ImageView) convertView.findViewById(R.id.book_cover);
			holder.infoText = (TextView) convertView.findViewById(R.id.book_infor);
			holder.nameText = (TextView) convertView.findViewById(R.id.book_name);
			convertView.setTag(holder);
		}
		GalleryViewHolder holder = (GalleryViewHolder) convertView.getTag();
		if (item != null) {
			holder.nameText.setText(item.optString("BookName"));
			holder.infoText.setText(item.optString("Description").replaceAll("<br>", ""));
			// Only entries with a positive BookId start a cover load.
			if (item.optInt("BookId") > 0)
				FindView.getDataManager(findView).loadCover(item.optInt("BookId"), holder.cover);
		}
		return convertView;
	}
}
