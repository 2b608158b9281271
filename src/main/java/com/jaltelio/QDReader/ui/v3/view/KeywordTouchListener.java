package com.jaltelio.QDReader.ui.v3.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * The Find page's search box does not take input itself: a tap opens the search screen.
 */
final class KeywordTouchListener implements View.OnTouchListener {
	final FindView findView;

	KeywordTouchListener(FindView findView) {
		this.findView = findView;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP)
			FindView.openSearch(findView);
		return true;
	}
}
