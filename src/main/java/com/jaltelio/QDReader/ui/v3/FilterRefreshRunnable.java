package com.jaltelio.QDReader.ui.v3;

/**
 * Runs shortly after FilterActivity opens: the channel's filter button (GoToFilter 999) opens the
 * filter popup at once.
 */
final class FilterRefreshRunnable implements Runnable {
	final FilterActivity activity;
	final int type;

	FilterRefreshRunnable(FilterActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	public final void run() {
		if (this.type == 999)
			this.activity.filterView.showPopup();
	}
}
