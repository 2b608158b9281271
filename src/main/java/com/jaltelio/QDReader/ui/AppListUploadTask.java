package com.jaltelio.QDReader.ui;

import java.util.ArrayList;

import org.json.JSONObject;

// 应用列表上报 Runnable
final class AppListUploadTask implements Runnable
{
	final com.jaltelio.QDReader.ui.MainGroupActivity activity;

	AppListUploadTask(com.jaltelio.QDReader.ui.MainGroupActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		String s;
		long l;
		if( ( s = com.jaltelio.QDReader.DataAccess.SettingsAccess.getString(activity.getDataAccess(), "SettingLastCheckTime", null)) == null)
		{
			l = System.currentTimeMillis();
			com.jaltelio.QDReader.DataAccess.SettingsAccess.putString(activity.getDataAccess(), "SettingLastCheckTime", String.valueOf(l));
		} else
		if( System.currentTimeMillis() - Long.valueOf(s) >= 0x5265c00L)
		{
			StringBuffer stringbuffer = new StringBuffer();
			ArrayList arraylist = activity.getDataAccess().getInstalledApps();
			if( arraylist == null || arraylist.size() == 0)
				return;
			for(int i = 0; i < arraylist.size(); i++)
			{
				com.jaltelio.QDReader.cpa.AppInfo app = (com.jaltelio.QDReader.cpa.AppInfo)arraylist.get(i);
				String appInfo = (new StringBuilder(String.valueOf(app.packageName))).append("|").append(app.versionCode).toString();
				String.valueOf((new StringBuilder("\u5b89\u88c5\u7684APP\u7684\u4e0a\u62a5\u53c2\u6570===")).append(appInfo));
				if( i == arraylist.size() - 1)
					stringbuffer.append(appInfo);
				else
					stringbuffer.append((new StringBuilder(String.valueOf(appInfo))).append(",").toString());
			}

			String s1 = stringbuffer.toString();
			JSONObject jsonobject = activity.cpaTracker.report(s1);
			String.valueOf((new StringBuilder("\u4e0a\u62a5\u8fd4\u56de\u7684\u6570\u636e:")).append(jsonobject));
			if( jsonobject != null && jsonobject.optInt("Result") == 0)
				com.jaltelio.QDReader.DataAccess.SettingsAccess.putString(activity.getDataAccess(), "SettingLastCheckTime", String.valueOf(System.currentTimeMillis()));
		}
	}
}
