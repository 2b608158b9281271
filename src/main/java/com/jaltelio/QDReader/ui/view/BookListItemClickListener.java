/*
 * Opens ChannelActivity for a tapped cell of the category grid. The cell's position indexes
 * tabJsonArray directly, and the tap is recorded through trackEvent.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.ui.v3.ChannelActivity;

import org.json.JSONObject;

/**
 * A cell of the recommend page's category grid (CategoryList {Key: name, Value: channel id})
 * opens that channel.
 */
final class BookListItemClickListener implements AdapterView.OnItemClickListener {
	final CompleteView owner;

	BookListItemClickListener(CompleteView owner) {
		this.owner = owner;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps do nothing before the categories have loaded.
		if (this.owner.tabJsonArray == null)
			return;
		// The grid position is used unchanged as the array index, so the cells line up one to one
		// with the array entries.
		JSONObject category = this.owner.tabJsonArray.optJSONObject(position);
		if (category == null)
			return;
		Intent intent = new Intent(this.owner.bookStoreActivity, ChannelActivity.class);
		intent.putExtra("channelId", category.optInt("Value"));
		intent.putExtra("channelName", category.optString("Key"));
		this.owner.bookStoreActivity.startActivity(intent);
		// Records the cell position and the category name under the current page name.
		this.owner.bookStoreActivity.trackEvent("RecommendViewCategory", "", String.valueOf(position), category.optString("Key"), "",
				this.owner.bookStoreActivity.pageTracker.pageName);
	}
}
