/*
 * Runnable that requests the hot-search JSON through the activity's helper and posts it to
 * searchHandler as message 1.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import org.json.JSONObject;

final class HotWordsLoader implements Runnable {
    HotWordsLoader(SearchMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        JSONObject obj = activity.helper.requestJson("http://api.reader.example/BookStoreAPI/GetSearchTops.ashx", "UTF-8");
        Message msg = new Message();
        msg.what = 1;
        msg.obj = obj;
        // The JSON rides in obj exactly as requestJson returned it, with no check made here.
        activity.searchHandler.sendMessage(msg);
    }

    final SearchMainActivity activity;
}
