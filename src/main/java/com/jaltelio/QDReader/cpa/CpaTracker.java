/*
 * Posts the installed-app list as the single form field "apps" and parses the answer as JSON.
 */
package com.jaltelio.QDReader.cpa;

import android.content.Context;

import com.jaltelio.QDReader.download.NetworkUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/** Reports the installed apps ("pkg|versionCode,…"); answers Result (0 ok) or null. */
public class CpaTracker
{
	Context context;

	public CpaTracker(Context context)
	{
		this.context = context;
	}

	public JSONObject report(String apps)
	{
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("apps", apps));
		try
		{
			String body = NetworkUtil.post(context, "http://api.reader.example/api/ReportApps.ashx", params);
			// Null when the server can't be reached; JSON that fails to parse also ends in null
			// through the catch.
			return body == null ? null : new JSONObject(body);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
