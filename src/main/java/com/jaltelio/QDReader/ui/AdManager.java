package com.jaltelio.QDReader.ui;

import java.util.HashSet;

/**
 * Which ads the screens show (BaseActivity.adManager): an ad position the user closed stays
 * closed on every screen until the process ends.
 */
public final class AdManager {
	private static final HashSet<String> closedMarks = new HashSet<String>();

	/** Ads are shown at all. */
	public boolean adEnabled = true;

	public boolean shouldShow(String positionMark) {
		synchronized (closedMarks) {
			return !closedMarks.contains(positionMark);
		}
	}

	public void dismiss(String positionMark) {
		synchronized (closedMarks) {
			closedMarks.add(positionMark);
		}
	}
}
