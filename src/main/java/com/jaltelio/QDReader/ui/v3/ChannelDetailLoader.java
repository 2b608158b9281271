/*
 * Fetches the channel detail JSON for the activity's channelId and delivers it to the activity's
 * handler as message 0.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import com.jaltelio.QDReader.download.BagDataManager;

import org.json.JSONObject;

final class ChannelDetailLoader implements  Runnable {
	final ChannelActivity activity;
	
	ChannelDetailLoader(ChannelActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		BagDataManager dataManager = activity.dataManager;
		String URL = "http://api.bookstore.example/BookStoreAPI/GetNewChannelDetail.ashx?cid=" + activity.channelId;
		String log = "url==" + URL;
		// Whatever requestJson returns goes into msg.obj unchecked, so the handler receives it as
		// is.
		JSONObject jo = dataManager.requestJson(URL, "UTF-8");
		Message msg = new Message();
		msg.what = 0;
		msg.obj = jo;
		activity.handler.sendMessage(msg);
	}

}
