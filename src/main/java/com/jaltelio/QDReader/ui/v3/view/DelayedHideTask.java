package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

/**
 * After a refresh: the loading mark goes, the tabs show.
 */
final class DelayedHideTask implements Runnable {
	final InteractionPanel panel;

	DelayedHideTask(InteractionPanel panel) {
		this.panel = panel;
	}

	public final void run() {
		panel.loadingView.setVisibility(View.GONE);
		panel.tabCenter.setVisibility(View.VISIBLE);
	}
}
