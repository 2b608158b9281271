package com.jaltelio.QDReader.ui.v3;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * A moment after the search screen opens, the keyword box takes the focus and the keyboard shows.
 */
final class DelayedFocusRunnable implements Runnable {
	final SearchMainActivity activity;

	DelayedFocusRunnable(SearchMainActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.keywordEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null)
			imm.showSoftInput(activity.keywordEdit, 0);
	}
}
