package com.jaltelio.QDReader.account;

import android.content.Context;

import com.jaltelio.QDReader.DataAccess.DataAccessHelper;
import com.jaltelio.QDReader.DataAccess.SettingsAccess;

/**
 * The login cookie "cmfuToken". It is set from the ticket exchange's answer and, after a
 * restart, read once from the setting SettingCmfuToken; NetworkUtil sends it with every request.
 */
public class CmfuTokenHolder
{
	static String cmfuToken;

	public static synchronized void load(Context context)
	{
		if (cmfuToken == null && context != null)
			cmfuToken = SettingsAccess.getString(new DataAccessHelper(context), "SettingCmfuToken", "");
	}

	public static synchronized void setToken(String token)
	{
		cmfuToken = token;
	}

	/** The cookie "cmfuToken=<token>", or "" when not logged in. */
	public static synchronized String getToken()
	{
		if (cmfuToken == null || cmfuToken.length() == 0)
			return "";
		return "cmfuToken=" + cmfuToken;
	}
}
