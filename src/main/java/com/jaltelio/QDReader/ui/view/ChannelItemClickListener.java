package com.jaltelio.QDReader.ui.view;

import android.view.View;

import org.json.JSONObject;

/**
 * A category panel of the channel page (tag: the category's JSON) opens that category's channel.
 */
final class ChannelItemClickListener implements View.OnClickListener {
	final BookstoreChannelAdapter adapter;

	ChannelItemClickListener(BookstoreChannelAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onClick(View view) {
		JSONObject item = (JSONObject) view.getTag();
		if (item != null)
			this.adapter.owner.openCategory(item.optInt("CategoryId"), item.optString("CategoryName"));
	}
}
