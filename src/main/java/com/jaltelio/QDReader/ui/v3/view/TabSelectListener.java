package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.ui.view.DragableTabCenter;

/**
 * A tab of the interaction panel was chosen: the choice is tracked.
 */
final class TabSelectListener implements DragableTabCenter.OnTabSelectListener {
	final InteractionPanel panel;

	TabSelectListener(InteractionPanel panel) {
		this.panel = panel;
	}

	public final void onTabSelected(int index) {
		panel.baseActivity.trackEvent("Interaction", String.valueOf(panel.bookId), "", "Tab", String.valueOf(index),
				panel.baseActivity.pageTracker.pageName);
	}
}
