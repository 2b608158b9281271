package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

import com.jaltelio.QDReader_C128373.R;

/**
 * Buttons of the signed-out profile: the setting button opens More; charge, logs, history, month
 * bag and the login button all need an account, so they ask for login.
 */
final class ProfileClickListener implements View.OnClickListener {
	final UserCenterView owner;

	ProfileClickListener(UserCenterView userCenterView) {
		owner = userCenterView;
	}

	@Override
	public final void onClick(View view) {
		if (view.getId() == R.id.usercenter_setting_btn) {
			owner.openMore();
		} else {
			owner.activity.checkLogin();
		}
	}
}
