package com.jaltelio.QDReader.update;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.jaltelio.QDReader.download.NetworkUtil;

import org.json.JSONObject;

/**
 * Asks the server for a newer version: check answers -1 (server not reached), 0 (this is the
 * newest) or the newer versionCode; hasNewVersion keeps the last answer.
 */
public class UpdateChecker
{
	static boolean newVersion;

	public static int check(Context context)
	{
		try
		{
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			String body = NetworkUtil.get(context, "http://api.reader.example/api/CheckUpdate.ashx?version=" + info.versionCode);
			if (body == null)
				return -1;
			int version = new JSONObject(body).optInt("VersionCode", 0);
			newVersion = version > info.versionCode;
			return newVersion ? version : 0;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return -1;
		}
	}

	public static boolean hasNewVersion()
	{
		return newVersion;
	}
}
