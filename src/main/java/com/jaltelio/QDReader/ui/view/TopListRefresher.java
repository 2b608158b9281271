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
final class TopListRefresher implements RefreshListener, Runnable {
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
            // Parsed JSON is sent as message 1. No answer, or one that is not valid JSON, sends empty
            // message 2 instead.
            json = new JSONObject(response);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = json;
            this.view.recommendHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            this.view.recommendHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public final void onRefreshEnd() {
    }

    /** The first load of a site runs the same request in the background. */
    @Override
    public final void run() {
        onRefresh();
    }

}
