package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;

/**
 * Handler of the user centre that posts the one-time settings guide (GuideRunnable).
 */
final class GuideHandler extends Handler {
	final UserCenterView owner;

	GuideHandler(UserCenterView userCenterView) {
		owner = userCenterView;
	}
}
