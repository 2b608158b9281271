/*
 * Touch interceptor for the filter popup; it always returns false, so every touch, press events
 * included, passes on to the popup's normal handling.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.MotionEvent;
import android.view.View;

final class FilterPopupTouchListener implements View.OnTouchListener {

	final FilterView filterView;

	FilterPopupTouchListener(FilterView rankView) {
		filterView = rankView;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == 0 && filterView.popupWindow != null) {
			filterView.popupWindow.isShowing();
		}
		return false;
	}
}
