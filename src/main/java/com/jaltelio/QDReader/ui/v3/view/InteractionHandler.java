package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * what 1: the config came in (the tabs are built once, then all refresh); 2: no answer; 3: the
 * answer refused (its Message is shown); 4: a vote's answer (obj) — on success the config is
 * loaded again so the counts follow.
 */
final class InteractionHandler extends Handler {
	final InteractionPanel panel;

	InteractionHandler(InteractionPanel panel) {
		this.panel = panel;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (panel.reviewView == null)
				panel.initTabs();
			InteractionPanel.refreshViews(panel);
			return;
		case 2:
			panel.loadingView.setVisibility(View.GONE);
			Toast.makeText(panel.baseActivity, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
			return;
		case 3:
			panel.loadingView.setVisibility(View.GONE);
			Toast.makeText(panel.baseActivity, panel.configJson.optString("Message"), Toast.LENGTH_SHORT).show();
			return;
		case 4:
			JSONObject answer = (JSONObject) msg.obj;
			if (answer == null) {
				Toast.makeText(panel.baseActivity, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
				panel.uiHandler.post(new DelayedHideTask(panel));
				return;
			}
			Toast.makeText(panel.baseActivity, answer.optString("Message"), Toast.LENGTH_SHORT).show();
			if (answer.optInt("Result", -1) == 0)
				panel.startLoading();
			else
				panel.uiHandler.post(new DelayedHideTask(panel));
			return;
		}
	}
}
