package com.jaltelio.QDReader.FormatUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.jaltelio.QDReader.download.NetworkUtil;
import com.jaltelio.QDReader.model.PaymentConfig;

import java.io.ByteArrayInputStream;

import org.json.JSONObject;

/**
 * The main screen's status from the server (feedback replies, balance, feature switches such as
 * ShowGame/ShowGameNew). The last answer is kept for getConfigValue; loadDrawable fetches an image.
 */
public class FeedbackChecker
{
	static JSONObject config;
	Context context;

	public FeedbackChecker(Context context)
	{
		this.context = context;
	}

	public JSONObject fetchFeedback()
	{
		try
		{
			String body = NetworkUtil.get(context, "http://api.reader.example/api/GetFeedbackStatus.ashx");
			if (body == null)
				return null;
			JSONObject json = new JSONObject(body);
			config = json;
			return json;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/** A value of the last status answer, null before the first one or when absent. */
	public static String getConfigValue(String key)
	{
		JSONObject json = config;
		if (json == null || !json.has(key))
			return null;
		return json.optString(key);
	}

	/** The payment accounts (Partner, Seller) of the last status answer, null before the first one. */
	public static PaymentConfig getConfig()
	{
		JSONObject json = config;
		if (json == null)
			return null;
		PaymentConfig paymentConfig = new PaymentConfig();
		paymentConfig.partner = json.optString("Partner");
		paymentConfig.seller = json.optString("Seller");
		return paymentConfig;
	}

	public Drawable loadDrawable(String url)
	{
		if (url == null || url.length() == 0)
			return null;
		byte[] image = NetworkUtil.getBytes(context, url);
		if (image == null)
			return null;
		return Drawable.createFromStream(new ByteArrayInputStream(image), url);
	}
}
