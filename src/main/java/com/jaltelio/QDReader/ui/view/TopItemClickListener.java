/*
 * Responds to a tap on a CompleteView top-list entry by switching the store activity to tab 2,
 * forwarding to the entry's Value and logging the tap.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

final class TopItemClickListener implements AdapterView.OnItemClickListener {
	final CompleteView recommendView;

	TopItemClickListener(CompleteView recommendView) {
	    super();
	    this.recommendView = recommendView;
    }

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		try {

			JSONObject jo = recommendView.topBooks.optJSONObject(position);
			// optJSONObject returns null for an out-of-range position, and that tap is ignored.
			// Any other exception is dropped without a log.
			if (jo != null) {
				recommendView.bookStoreActivity.selectTab(2);
				recommendView.bookStoreActivity.forwardToPage(jo.optString("Value"));
				recommendView.bookStoreActivity.trackEvent("RecommendViewTop", "", String.valueOf(position), jo.optString("Value"), "",
				        recommendView.bookStoreActivity.pageTracker.pageName
);
			}
		} catch (Exception e) {
		}
	}
}
