package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader.ui.widget.QDHorizontalScrollView;

/**
 * The arrow beside the sort bar shows while more sort entries lie to the right.
 */
final class SortScrollListener implements QDHorizontalScrollView.OnScrollListener {
	final SearchMainActivity activity;

	SortScrollListener(SearchMainActivity activity) {
		this.activity = activity;
	}

	public final void onScroll(QDHorizontalScrollView view, int x, int range) {
		activity.scrollArrow.setVisibility(x < range ? View.VISIBLE : View.INVISIBLE);
	}
}
