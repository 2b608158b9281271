package com.jaltelio.QDReader.components;

import android.content.Context;

import com.jaltelio.QDReader.download.NetworkUtil;

import org.json.JSONObject;

/** The ads and the day's recommendation: Result, DayRecommend{Text}, AD[]; null when unreachable. */
public class AdDataAccess
{
	Context context;

	public AdDataAccess(Context context)
	{
		this.context = context;
	}

	public JSONObject fetchAdData()
	{
		try
		{
			String body = NetworkUtil.get(context, "http://api.reader.example/api/GetAdData.ashx");
			return body == null ? null : new JSONObject(body);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
