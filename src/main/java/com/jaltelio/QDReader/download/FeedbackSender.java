/*
 * Posts the title and content as form fields and parses the answer with ChapterBuyRequest.parse.
 */
package com.jaltelio.QDReader.download;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/** Sends a feedback text: answers success (1 ok, 0 login needed) and result, or null. */
public class FeedbackSender
{
	Context context;

	public FeedbackSender(Context context)
	{
		this.context = context;
	}

	public JSONObject send(String title, String content)
	{
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("title", title));
		params.add(new BasicNameValuePair("content", content));
		// Null when the server can't be reached or the answer is not JSON.
		return ChapterBuyRequest.parse(NetworkUtil.post(context, "http://api.reader.example/api/SendFeedback.ashx", params));
	}
}
