/*
 * Sends the feedback content and contact through the activity's feedbackSender and waits for its
 * JSONObject reply. It then hands that reply to feedbackHandler as the message's obj, so the reply
 * is dealt with on the handler's own thread.
 */
package com.jaltelio.QDReader.ui;

import android.os.Message;

import org.json.JSONObject;

final class SubmitFeedBackTask implements Runnable {
    final SubmitFeedBackActivity activity;
    private final String content;
    private final String contact;
    
    SubmitFeedBackTask(SubmitFeedBackActivity activity, String content, String contact) {
		this.activity = activity;
		this.content = content;
		this.contact = contact;
	}

	@Override
	public final void run() {
        JSONObject jsonList = activity.feedbackSender.send(content, contact);
        Message msg = new Message();
        // Message 1 is the only case SubmitFeedBackHandler acts on.
        msg.what = 1;
        msg.obj = jsonList;
        activity.feedbackHandler.sendMessage(msg);
    }
}
