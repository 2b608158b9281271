package com.jaltelio.QDReader.download;

import android.content.Context;

import com.jaltelio.QDReader.account.CmfuTokenHolder;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The account and buying requests of one book: the login-ticket exchange, buy info, buying
 * chapters, the auto-buy flag, month bags and the logged-in user's id. Every method answers the
 * server's JSON, or null when the server cannot be reached.
 */
public class ChapterBuyRequest
{
	static final String API = "http://4.if.rd.example/api/";

	Context context;
	int bookId;

	public ChapterBuyRequest(Context context, int bookId)
	{
		this.context = context;
		this.bookId = bookId;
	}

	/**
	 * Exchanges the sign-in SDK's ticket (extra: captcha or nickname typed, may be "") for the
	 * user record and the login cookie, which is kept from then on.
	 */
	public JSONObject execute(String ticket, String extra)
	{
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("ticket", ticket));
		params.add(new BasicNameValuePair("vcode", extra));
		JSONObject json = parse(NetworkUtil.post(context, API + "LoginByTicket.ashx", params));
		if (json != null && json.optString("cmfuToken").length() > 0)
			CmfuTokenHolder.setToken(json.optString("cmfuToken"));
		return json;
	}

	/** Price, balance and ownership of a chapter (Result 0 to buy, 1 owned, -2 not logged in). */
	public JSONObject execute(int chapterId)
	{
		return parse(NetworkUtil.get(context, API + "GetBuyInfo.ashx?bookId=" + bookId + "&chapterId=" + chapterId));
	}

	/** The logged-in user's id: 0 when not logged in, -1 when the server cannot be reached. */
	public long fetchUserId()
	{
		JSONObject json = parse(NetworkUtil.get(context, API + "GetUserId.ashx"));
		if (json == null)
			return -1L;
		return json.optLong("UserId", 0L);
	}

	/** Buys: type 1 all, 2 the next extra chapters, 3 the chapters of ids (comma list). */
	public JSONObject send(int chapterId, int type, int extra, String ids)
	{
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("bookId", String.valueOf(bookId)));
		params.add(new BasicNameValuePair("chapterId", String.valueOf(chapterId)));
		params.add(new BasicNameValuePair("type", String.valueOf(type)));
		params.add(new BasicNameValuePair("extra", String.valueOf(extra)));
		params.add(new BasicNameValuePair("ids", ids == null ? "" : ids));
		return parse(NetworkUtil.post(context, API + "BuyChapter.ashx", params));
	}

	public JSONObject updateAutoBuy(int bookId, int flag)
	{
		return parse(NetworkUtil.get(context, API + "SetAutoBuy.ashx?bookId=" + bookId + "&flag=" + flag));
	}

	/** Month bag: actionType 1 buy, 2 extend, typeId the option chosen. */
	public JSONObject purchase(int actionType, int typeId)
	{
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("actionType", String.valueOf(actionType)));
		params.add(new BasicNameValuePair("typeId", String.valueOf(typeId)));
		return parse(NetworkUtil.post(context, API + "BuyUnitBag.ashx", params));
	}

	static JSONObject parse(String body)
	{
		if (body == null)
			return null;
		try
		{
			return new JSONObject(body);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
