package com.jaltelio.QDReader.ui;

import android.os.Message;

import com.jaltelio.QDReader.download.FeedbackSender;

import org.json.JSONObject;

/**
 * Sends FeedBackActivity's text and contact off the UI thread and posts the JSON reply, which may
 * be null, as message 1.
 */
final class FeedBackSubmitTask implements Runnable {
    final FeedBackActivity activity;

    FeedBackSubmitTask(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String text = activity.feedbackInput.getText().toString();
        String title = (text.length() > 50) ? text.substring(0, 50) : text;
        String content = text + "||联系方式：" + activity.contactInput.getText().toString();
        JSONObject json = new FeedbackSender(activity).send(title, content);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = json;
        FeedBackActivity.getHandler(activity).sendMessage(msg);
    }
}
