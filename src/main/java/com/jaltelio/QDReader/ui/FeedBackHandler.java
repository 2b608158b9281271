package com.jaltelio.QDReader.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * Receives the result that FeedBackSubmitTask posts as message 1: success 1 closes the screen,
 * success 0 asks for login, anything else shows the server's result text.
 */
final class FeedBackHandler extends Handler {
    final FeedBackActivity activity;

    FeedBackHandler(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what != 1)
            return;
        activity.loadingLayout.setVisibility(View.GONE);
        JSONObject json = (JSONObject) msg.obj;
        if (json == null) {
            Toast.makeText(activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
        } else if (json.optInt("success", -1) == 1) {
            Toast.makeText(activity, "提交成功！", Toast.LENGTH_LONG).show();
            activity.finish();
        } else if (json.optInt("success", -1) == 0) {
            activity.checkLogin();
        } else {
            Toast.makeText(activity, json.optString("result"), Toast.LENGTH_LONG).show();
        }
    }
}
