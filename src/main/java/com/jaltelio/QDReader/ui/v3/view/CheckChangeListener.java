package com.jaltelio.QDReader.ui.v3.view;

import android.widget.CompoundButton;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;

/**
 * The month-ticket dialog's check box: from now on, votes go without asking (SettingAutoMonthTicket).
 */
final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final InteractionPanel panel;

	CheckChangeListener(InteractionPanel panel) {
		this.panel = panel;
	}

	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		SettingsAccess.putString(panel.baseActivity.getDataAccess(), "SettingAutoMonthTicket", checked ? "1" : "0");
	}
}
