/*
 * Pull-to-refresh callback for a channel list: onRefresh reloads the channel's first page and
 * posts it as message 0, while the start and load-more callbacks do nothing.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import com.jaltelio.QDReader.download.BagDataManager;
import com.jaltelio.QDReader.ui.widget.RefreshListView.RefreshListener;

import org.json.JSONObject;

final class ChannelRefreshListener implements RefreshListener {
	final ChannelActivity activity;
	
	ChannelRefreshListener(ChannelActivity activity) {
		this.activity = activity;
	}

	public void onRefreshStart() {
		
	}

	@Override
	public void onRefresh() {
		BagDataManager dataManager = activity.dataManager;
		String URL = "http://api.bookstore.example/BookStoreAPI/GetBookChannel.ashx?cid=" + activity.channelId;
		String log = "url==" + URL;
		JSONObject jo = dataManager.requestJson(URL, "UTF-8");

		// 默认是第一页
		activity.pageIndex = 1;

		Message msg = new Message();
		msg.what = 0;
		msg.obj = jo;
		activity.handler.sendMessage(msg);
	}

	@Override
	public void onLoadMore() {
		
	}

}
