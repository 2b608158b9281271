package com.jaltelio.QDReader.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Pages of ChargeActivity: "sms:" links open the SMS composer, others load in the view; the
 * progress shows while a page loads.
 */
final class ChargeWebViewClient extends WebViewClient
{
	final ChargeActivity activity;

	ChargeWebViewClient(ChargeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		if (url != null && url.startsWith("sms:"))
		{
			ChargeActivity.openSms(activity, url);
			return true;
		}
		return false;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		activity.chargeProgress.setVisibility(0);
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		activity.chargeProgress.setVisibility(8);
	}
}
