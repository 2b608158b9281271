/*
 * Handles the list footer's click by showing a loading label, adding one to the activity's
 * loadState, and then starting the activity's load thread.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

final class BuyChapterLoadListener implements
		android.view.View.OnClickListener {
	final BuyChapterActivity buyChapterActivity;

	BuyChapterLoadListener(BuyChapterActivity buychapteractivity) {
		buyChapterActivity = buychapteractivity;
	}

	@Override
	public final void onClick(View view) {
		buyChapterActivity.footerNameText.setText("加载中...");
		buyChapterActivity.loadState = 1 + buyChapterActivity.loadState;
		com.jaltelio.QDReader.ui.BuyChapterActivity.startLoadThread(buyChapterActivity);
	}
}
