/*
 * Load-more footer click: advances the activity's page index, shows a loading label and calls
 * loadChannelData.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class LoadMoreClickListener implements View.OnClickListener {
	final ChannelActivity activity;
	
	LoadMoreClickListener(ChannelActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 加载更多
		activity.pageIndex++;
		activity.footerName.setText("加载中...");
		ChannelActivity.loadChannelData(activity);
	}

}
