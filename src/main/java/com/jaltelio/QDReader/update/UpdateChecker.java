package com.jaltelio.QDReader.update;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.jaltelio.QDReader.download.NetworkUtil;

import org.json.JSONObject;

/**
 * Asks the server for a newer version: check answers -1 (server not reached), 0 (this is the
 * newest) or the newer versionCode; hasNewVersion and getAnswer keep the last answer.
 */
public class UpdateChecker
{
	static boolean newVersion;
	static JSONObject answer;

	public static int check(Context context)
	{
		try
		{
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			String body = NetworkUtil.get(context, "http://api.reader.example/api/CheckUpdate.ashx?version=" + info.versionCode);
			if (body == null)
				return -1;
			answer = new JSONObject(body);
			int version = answer.optInt("VersionCode", 0);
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

	/** The server's last answer (VersionName, Description, Url of the package). */
	public static JSONObject getAnswer()
	{
		return answer;
	}
}
