package com.jaltelio.QDReader.ui.v3.view;

import android.view.KeyEvent;
import android.view.View;

/**
 * The back key on the open filter closes it (reloading the list when a choice was made).
 */
final class FilterKeyListener implements View.OnKeyListener {
	final BookFilterPopupView owner;
	final View view;

	FilterKeyListener(BookFilterPopupView owner, View view) {
		this.owner = owner;
		this.view = view;
	}

	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			this.owner.hidePopup();
			return true;
		}
		return false;
	}
}
