package com.jaltelio.QDReader.task;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.download.NetworkUtil;
import com.jaltelio.QDReader.ui.BaseActivity;

import org.json.JSONObject;

/**
 * Start-up data: fetches the app configuration (splash ad and the like) and keeps it as setting
 * "SplashConfig", where the next start's splash screen reads it. A failed fetch keeps the old one.
 */
public class StartupDataLoader
{
	final BaseActivity activity;

	public StartupDataLoader(BaseActivity activity)
	{
		this.activity = activity;
	}

	public void load()
	{
		String body = NetworkUtil.get(activity, "http://api.reader.example/api/GetConfig.ashx");
		if (body == null)
			return;
		try
		{
			if (new JSONObject(body).optInt("Result", -1) == 0)
				SettingsAccess.putString(activity.getDataAccess(), "SplashConfig", body);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
