package com.jaltelio.QDReader.ui.v3.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch anywhere on the settings guide closes it.
 */
final class GuideTouchListener implements View.OnTouchListener {
	final UserCenterView owner;

	GuideTouchListener(UserCenterView userCenterView) {
		owner = userCenterView;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		owner.dismissGuidePopup();
		return true;
	}
}
