/*
 * Handles a refresh click by discarding the cached chapter list, adding 20 to pendingCount, and
 * asking the activity to load the chapter list again.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

final class BuyChapterRefreshListener implements
		android.view.View.OnClickListener {
	final BuyChapterActivity buyChapterActivity;

	BuyChapterRefreshListener(BuyChapterActivity buychapteractivity) {
		buyChapterActivity = buychapteractivity;
	}

	@Override
	public final void onClick(View view) {
		buyChapterActivity.chapters = null;
		buyChapterActivity.pendingCount = 20 + buyChapterActivity.pendingCount;
		com.jaltelio.QDReader.ui.BuyChapterActivity.loadChapterList(buyChapterActivity);
	}
}
