/*
 * A pull-to-refresh listener for a CompleteView: onRefresh downloads the owner's url with
 * NetworkUtil, parses the response and hands the result to the owner's handler. The start and end
 * callbacks do nothing.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.download.NetworkUtil;
import com.jaltelio.QDReader.ui.widget.RefreshListView.RefreshListener;

import org.json.JSONException;
import org.json.JSONObject;

final class BookStoreRefresher implements RefreshListener {
    final CompleteView owner;

    BookStoreRefresher(CompleteView owner) {
        this.owner = owner;
    }

    @Override
    public final void onRefreshStart() {
    }

    @Override
    public final void onRefresh() {
        JSONObject json = null;
        // The url is read on each refresh, so a change to owner.url before the next pull changes
        // what is fetched.
        String response = NetworkUtil.get(owner.bookStoreActivity, this.owner.url);
        try {
            // Parsed JSON is sent as message 0. No answer, or one that is not valid JSON, sends empty
            // message 3 instead.
            json = new JSONObject(response);
            Message msg = new Message();
            msg.what = 0;
            msg.obj = json;
            this.owner.handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.handler.sendEmptyMessage(3);
        }
    }

    @Override
    public final void onRefreshEnd() {
    }
}
