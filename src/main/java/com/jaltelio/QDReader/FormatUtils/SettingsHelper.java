package com.jaltelio.QDReader.FormatUtils;

import android.content.Context;

import com.jaltelio.QDReader.DataAccess.DataAccessHelper;
import com.jaltelio.QDReader.DataAccess.SettingsAccess;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings the splash screen reads: single values, and the splash configuration, a JSON object
 * kept as text in the setting SplashConfig (its member Splash describes the start-up ad).
 */
public final class SettingsHelper
{
	private DataAccessHelper dataAccess;

	public SettingsHelper(Context context)
	{
		this.dataAccess = new DataAccessHelper(context);
	}

	/** The stored value, or null when the setting was never written. */
	public final String getSetting(String key)
	{
		return SettingsAccess.getString(this.dataAccess, key, null);
	}

	/** The splash configuration, or null when none is stored or it is not valid JSON. */
	public final JSONObject loadSplashConfig()
	{
		String config = getSetting("SplashConfig");
		if (config == null || config.length() == 0)
			return null;
		try
		{
			return new JSONObject(config);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
