/*
 * Fetches the category list as JSON on a background thread, then binds it on the handler's thread
 * for BookstoreChannelAdapter. loadData starts at most one request, guarded by categories and
 * isLoading. handleMessage passes the answer to bindCategories, which stores the two arrays and
 * refreshes the list. goToCategory can be called before any data exists: it parks the id in
 * pendingCategory and starts a load, and bindCategories replays that id once the list arrives.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jaltelio.QDReader.bookstore.BookStoreSection;
import com.jaltelio.QDReader.download.BagDataManager;
import com.jaltelio.QDReader.ui.GroupActivity.BookStoreActivity;
import com.jaltelio.QDReader.ui.v3.ChannelActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The book store's channel page: category groups (categories[].GroupName) with their categories
 * two per row (channelItems[group][]); a category opens its ChannelActivity. The list is fetched
 * once, when the page is first shown.
 */
public final class BookstoreData extends LinearLayout implements BookStoreSection {
	BookStoreActivity activity;
	LayoutInflater inflater;
	ListView listView;
	BookstoreChannelAdapter adapter;
	JSONArray categories;
	JSONArray channelItems;
	boolean isLoading;
	/** A category asked for (goToCategory) before the list came in. */
	String pendingCategory;
	/**
	 * A Handler built without a Looper belongs to the thread that constructs this view, so
	 * bindCategories runs there and not on the background thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// msg.obj is whatever requestJson returned, possibly null; bindCategories treats null
			// as a failed load.
			bindCategories((JSONObject) msg.obj);
		}
	};

	public BookstoreData(BookStoreActivity activity, ViewPager pager) {
		super(activity);
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.listView = new ListView(activity);
		addView(this.listView, new LinearLayout.LayoutParams(-1, -1));
		this.adapter = new BookstoreChannelAdapter(this);
		this.listView.setAdapter(this.adapter);
	}

	public final void loadData() {
		// Already loaded or still in flight: repeated calls cost no extra request.
		if (this.categories != null || this.isLoading)
			return;
		this.isLoading = true;
		this.activity.runInBackground(new Runnable() {
			public void run() {
				Message msg = new Message();
				msg.obj = new BagDataManager(activity).requestJson("http://api.bookstore.example/BookStoreAPI/GetCategories.ashx", "UTF-8");
				handler.sendMessage(msg);
			}
		});
	}

	final void bindCategories(JSONObject json) {
		// Cleared before the checks, so after a failure categories is still null and the next
		// loadData can try again.
		this.isLoading = false;
		// A missing Result reads as -1, so only an explicit 0 counts as success. On failure
		// pendingCategory is kept for a later successful load.
		if (json == null || json.optInt("Result", -1) != 0) {
			this.activity.toaster.show(this.activity, "加载失败，请检查网络", 0);
			return;
		}
		this.categories = json.optJSONArray("categories");
		this.channelItems = json.optJSONArray("channelItems");
		this.adapter.notifyDataSetChanged();
		// The id is copied and cleared before replaying, so it is opened once. The channel id is
		// not carried over; null is passed.
		if (this.pendingCategory != null) {
			String category = this.pendingCategory;
			this.pendingCategory = null;
			goToCategory(category, null);
		}
	}

	/** Opens the category with this id; before the list is in, once it comes in. */
	public final void goToCategory(String categoryId, String channelId) {
		if (this.channelItems == null) {
			this.pendingCategory = categoryId;
			loadData();
			return;
		}
		// channelItems is an array of groups, each an array of category objects. Ids are compared
		// as strings, so "21" matches CategoryId 21. When nothing matches, nothing opens.
		for (int g = 0; g < this.channelItems.length(); g++) {
			JSONArray items = this.channelItems.optJSONArray(g);
			for (int i = 0; items != null && i < items.length(); i++) {
				JSONObject item = items.optJSONObject(i);
				if (String.valueOf(item.optInt("CategoryId")).equals(categoryId)) {
					openCategory(item.optInt("CategoryId"), item.optString("CategoryName"));
					return;
				}
			}
		}
	}

	final void openCategory(int categoryId, String name) {
		Intent intent = new Intent(this.activity, ChannelActivity.class);
		intent.putExtra("channelId", categoryId);
		intent.putExtra("channelName", name);
		this.activity.startActivity(intent);
		// Logs the opening with the category's id, its name and the current page's name.
		this.activity.trackEvent("GetChannelView", "", "", String.valueOf(categoryId), name, this.activity.pageTracker.pageName);
	}
}
