package com.jaltelio.QDReader.download;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON GETs of the store, channel and game pages: the answer of a URL as an object, or a list
 * that is either the whole answer or its Data member. Null when the server can't be reached.
 */
public class BagDataManager
{
	Context context;

	public BagDataManager(Context context)
	{
		this.context = context;
	}

	/** The answer decoded with charset (the callers pass "UTF-8"). */
	public JSONObject requestJson(String url, String charset)
	{
		try
		{
			byte[] body = NetworkUtil.getBytes(context, url);
			return body == null ? null : new JSONObject(new String(body, charset));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/** The user's month bag, balance and the bag offers (GetUnitBagInfo.ashx, login needed). */
	public JSONObject fetchBagInfo()
	{
		return requestJson("http://4.if.rd.example/api/GetUnitBagInfo.ashx", "UTF-8");
	}

	public JSONArray requestArray(String url)
	{
		try
		{
			String body = NetworkUtil.get(context, url);
			if (body == null)
				return null;
			body = body.trim();
			if (body.startsWith("["))
				return new JSONArray(body);
			return new JSONObject(body).optJSONArray("Data");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
