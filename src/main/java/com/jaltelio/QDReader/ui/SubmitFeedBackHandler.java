/*
 * Turns the feedback submit reply into a toast, a login check or navigation. The loading layout is
 * hidden first, whatever the answer.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * Receives the submit result that SubmitFeedBackTask posts as message 1.
 */
final class SubmitFeedBackHandler extends Handler {
    final SubmitFeedBackActivity activity;
    
    SubmitFeedBackHandler(SubmitFeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                activity.loadingLayout.setVisibility(View.GONE);
                JSONObject jsonList = (JSONObject) msg.obj;
                // getInt and getString throw when "success" or "result" is missing or has the
                // wrong type. The catch only logs this, so nothing further is shown.
                try {
                    // Null means the request failed. success 1 opens the feedback list, 0 runs a
                    // login check, and any other value shows the server's "result" text.
                    if (jsonList == null) {
                        Toast.makeText(activity.hostActivity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
                    } else if (jsonList != null && jsonList.getInt("success") == 1) {
                        Toast.makeText(activity.hostActivity, "提交成功！", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(activity, NewFeedBackActivity.class);
                        // On success the feedback list opens but this screen stays open. The
                        // search button's path finishes it instead.
                        activity.startActivity(intent);
                    } else if (jsonList != null && jsonList.getInt("success") == 0) {
                        activity.hostActivity.checkLogin();
                    } else {
                        Toast.makeText(activity.hostActivity, jsonList.getString("result"), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            // Any other message code is ignored and leaves the loading layout as it was.
            default:
                break;
        }
    }
}
