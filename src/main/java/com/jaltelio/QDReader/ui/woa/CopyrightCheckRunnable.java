package com.jaltelio.QDReader.ui.woa;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.model.BookManager;

final class CopyrightCheckRunnable implements Runnable {

	final LoginActivity activity;
    
    CopyrightCheckRunnable(LoginActivity loginactivity) {
    	this.activity=loginactivity;
    }

	@Override
	public final void run() {
		String setting = SettingsAccess.getString(activity
				.getDataAccess(), "SettingShowCopyright", "-1");
		// "-1" is the default when the setting is absent. Storing "1" first means the bookshelf
		// addition runs only on that first pass.
		if (setting.equals("-1")) {
			SettingsAccess.putString(activity
					.getDataAccess(),
					"SettingShowCopyright", "1");
			BookManager.importBundledBooks(activity, activity.getDataAccess());
		} else if (setting.equals("1"))
			;
	}
}
