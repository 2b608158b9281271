/*
 * Maps the main activity's bottom buttons to tab indices, saves some of those choices in settings
 * and logs usage events.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.ui.v3.MoreActivity;
import com.jaltelio.QDReader_C128373.R;

final class MainActivityClickListener implements View.OnClickListener {

	final MainActivity activity;

	MainActivityClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		if (v.getId() == R.id.main_btn1) {

			// Tabs 0 and 2 are saved as SettingMainScreen, while tabs 4 and 3 are shown without
			// being saved.
			activity.currentTab = 0;
			SettingsAccess.putString(activity.getDataAccess(), "SettingMainScreen", String.valueOf(activity.currentTab));

			// Tab 0 reloads its page view, when the panel exists, before the tab bar is redrawn.
			if (activity.tabPanel != null) {
				activity.tabPanel.pageView.refresh();
			}

			activity.updateTabs();

		} else if (v.getId() == R.id.main_btn2) {

			activity.currentTab = 4;

			activity.updateTabs();
			activity.trackEvent("", "", "", "GetUserCenter", "", activity.application.channel);

		} else if (v.getId() == R.id.main_btn3) {

			activity.currentTab = 2;
			SettingsAccess.putString(activity.getDataAccess(), "SettingMainScreen", String.valueOf(activity.currentTab));

			activity.updateTabs();
			activity.trackEvent("", "", "", "GetRecommendList", "", activity.application.channel);

		} else if (v.getId() == R.id.main_btn4) {

			// Button 4 opens a separate screen instead of switching tabs. It hides the notice
			// badge on every click. It hides the icon badge only while newIconFlag is "0", and
			// then stores "1" as SettingNewIcon8.
			activity.moreNotice.setVisibility(View.GONE);

			if (activity.newIconFlag.equalsIgnoreCase("0")) {
				SettingsAccess.putString(activity.getDataAccess(), "SettingNewIcon8", "1");
				activity.moreNoticeIcon.setVisibility(View.GONE);
			}

			Intent intent = new Intent();
			intent.setClass(activity, MoreActivity.class);

			activity.startActivity(intent);

		} else if (v.getId() == R.id.main_btn5) {
			activity.currentTab = 3;
			activity.updateTabs();
			activity.trackEvent("", "", "", "GetSearch", "", activity.application.channel);
		}
	}
}
