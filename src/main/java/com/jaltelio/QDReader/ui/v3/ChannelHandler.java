/*
 * Turns ChannelActivity's JSON answers into its lists. A failed answer only hides the loading view
 * and shows a toast. A detail answer rebuilds the group names, per-group book arrays and group ids
 * in step by index. A page answer appends books to one group. Both successful cases then flatten
 * every group into bookArray and redraw through refreshViews.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * what 0: the channel's detail (Data{CoverBookList, Groups[{GroupId, GroupName, Books}]}) came in
 * and replaces the lists; what 1: a further page of the channel's "more" group (GroupId 129) came
 * in and is appended to it.
 */
final class ChannelHandler extends Handler {
	final ChannelActivity activity;

	ChannelHandler(ChannelActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		JSONObject json = (JSONObject) msg.obj;
		// A missing Result defaults to -1, so it counts as a failure just like any nonzero code.
		if (json == null || json.optInt("Result", -1) != 0) {
			activity.loadingView.setVisibility(View.GONE);
			Toast.makeText(activity, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
			return;
		}
		if (msg.what == 0) {
			JSONObject data = json.optJSONObject("Data");
			if (data == null)
				return;
			activity.channelDetail = data;
			activity.recommendItems = data.optJSONArray("CoverBookList");
			// coverArray and pointList are set to the same JSONArray object as recommendItems, not
			// to copies.
			activity.coverArray = activity.recommendItems;
			activity.pointList = activity.recommendItems;
			// recommendData, galleryData and groupIds are rebuilt together so that index g in each
			// refers to the same group. A group without Books gets an empty array, so the later
			// loops never meet a null.
			activity.recommendData = new JSONArray();
			activity.galleryData = new JSONArray();
			activity.groupIds.clear();
			JSONArray groups = data.optJSONArray("Groups");
			for (int g = 0; groups != null && g < groups.length(); g++) {
				JSONObject group = groups.optJSONObject(g);
				activity.recommendData.put(group.optString("GroupName"));
				JSONArray books = group.optJSONArray("Books");
				activity.galleryData.put(books != null ? books : new JSONArray());
				activity.groupIds.add(Integer.valueOf(group.optInt("GroupId")));
			}
		} else if (msg.what == 1) {
			// The group is found by its id. If no group 129 came with the detail, the page is
			// dropped and nothing is redrawn.
			int g = activity.groupIds.indexOf(Integer.valueOf(129));
			if (g < 0 || activity.galleryData == null)
				return;
			JSONArray books = activity.galleryData.optJSONArray(g);
			JSONArray more = json.optJSONArray("Data");
			for (int i = 0; more != null && i < more.length(); i++)
				books.put(more.opt(i));
			// the footer stays while further pages exist
			if (activity.pageIndex >= json.optInt("PageCount", activity.pageIndex))
				activity.footerView.setVisibility(View.GONE);
		} else {
			// Any other what value changes nothing, not even bookArray.
			return;
		}
		// bookArray is rebuilt from scratch in group order. For example, groups of 3 and 2 books
		// give 5 entries: the first group's 3, then the second group's 2.
		activity.bookArray = new JSONArray();
		for (int g = 0; g < activity.galleryData.length(); g++) {
			JSONArray books = activity.galleryData.optJSONArray(g);
			for (int i = 0; i < books.length(); i++)
				activity.bookArray.put(books.opt(i));
		}
		ChannelActivity.refreshViews(activity);
	}
}
