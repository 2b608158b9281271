package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.download.NetworkUtil;
import com.jaltelio.QDReader.ui.widget.RefreshListView.RefreshListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pull-to-refresh listener for the completed-books list. The request runs inside onRefresh, and
 * the result goes to the view's handler.
 */
final class TopListRefresher implements RefreshListener {
    final BookStoreCompleteView view;

    TopListRefresher(BookStoreCompleteView view) {
        this.view = view;
    }

    @Override
    public final void onRefreshStart() {
    }

    @Override
    public final void onRefresh() {
        JSONObject json = null;
        String response = NetworkUtil.get(view.activity, this.view.finishUrl);
        try {
            // Parsed JSON is sent as message 1. A response that is not valid JSON sends empty
            // message 2 instead.
            json = new JSONObject(response);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = json;
            this.view.handler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
            this.view.handler.sendEmptyMessage(2);
        }
    }

    @Override
    public final void onRefreshEnd() {
    }
}
