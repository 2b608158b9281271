package com.jaltelio.QDReader.ui.v3.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A sideways fling on the reviews tab moves to the next tab.
 */
final class GestureListener extends GestureDetector.SimpleOnGestureListener {
	final InteractionPanel panel;

	GestureListener(InteractionPanel panel) {
		this.panel = panel;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (Math.abs(velocityX) > Math.abs(velocityY) * 2 && velocityX < 0) {
			panel.tabCenter.setCurrentTab(panel.tabCenter.getCurrentTab() + 1);
			return true;
		}
		return false;
	}
}
