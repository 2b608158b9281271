package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * what 1: the Find page's data came in (PublickData for the gallery, Data for the list); what 2:
 * it could not be had.
 */
final class FindHandler extends Handler {
	final FindView findView;

	FindHandler(FindView findView) {
		this.findView = findView;
	}

	public final void handleMessage(Message msg) {
		findView.loadingLayout.setVisibility(View.GONE);
		JSONObject json = msg.what == 1 ? (JSONObject) msg.obj : null;
		if (json == null || json.optJSONArray("PublickData") == null || json.optJSONArray("Data") == null) {
			// a failed load is tried again on the next refresh
			findView.responseData = null;
			Toast.makeText(findView.activity, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
			return;
		}
		findView.pointData = json.optJSONArray("PublickData");
		findView.updateGallery();
		findView.bindData();
	}
}
