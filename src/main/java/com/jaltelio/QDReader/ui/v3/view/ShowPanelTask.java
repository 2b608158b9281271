package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.download.NetworkUtil;

import org.json.JSONObject;

/**
 * Sends the vote set by updateData (kind in ticketTitle, count in ticketNum) and hands the answer
 * to the panel's handler as what 4.
 */
final class ShowPanelTask implements Runnable {
	final InteractionPanel panel;

	ShowPanelTask(InteractionPanel panel) {
		this.panel = panel;
	}

	public final void run() {
		String url = "http://api.reader.example/api/Vote.ashx?bookId=" + panel.bookId + "&kind=" + panel.ticketTitle
				+ "&count=" + panel.ticketNum;
		String response = NetworkUtil.get(panel.baseActivity, url);
		JSONObject answer = null;
		try {
			if (response != null)
				answer = new JSONObject(response);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Message msg = new Message();
		msg.what = 4;
		msg.obj = answer;
		panel.uiHandler.sendMessage(msg);
	}
}
