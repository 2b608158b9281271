package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.view.View;

/**
 * The search screen's filter button opens the filter screen; its answer (request 1, extra
 * RequestUrl) narrows the search.
 */
final class FilterClickListener implements View.OnClickListener {
	final SearchMainActivity activity;

	FilterClickListener(SearchMainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(activity, FilterActivity.class);
		intent.putExtra("IsYuncheng", 0);
		activity.startActivityForResult(intent, 1);
		activity.trackEvent("", "", "", "SearchFilter", "", activity.pageTracker.pageName);
	}
}
