package com.jaltelio.QDReader.ui.v3.view;

/**
 * Shows the user centre's one-time settings guide.
 */
final class GuideRunnable implements Runnable {
	final UserCenterView owner;

	GuideRunnable(UserCenterView userCenterView) {
		owner = userCenterView;
	}

	@Override
	public final void run() {
		owner.showGuidePopup();
	}
}
