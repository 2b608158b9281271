package com.jaltelio.QDReader.tencentweibo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Tencent Weibo authorisation page: shows the authorize URL given as extra "oauth". When the page
 * sends the browser to a URL carrying an access_token, the activity ends with RESULT_OK and that
 * URL's parameters (access_token, expires_in, ...) as extras; the back key ends it with
 * RESULT_CANCELED.
 */
public class OAuthV2AuthorizeWebView extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return onRedirect(url);
			}
		});
		setContentView(webView);
		setResult(RESULT_CANCELED);
		String url = getIntent().getStringExtra("oauth");
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	final boolean onRedirect(String url) {
		if (url == null || !url.contains("access_token=")) {
			return false;
		}
		// The token comes in the fragment (implicit grant) or in the query.
		Uri uri = Uri.parse(url.replace('#', url.contains("?") ? '&' : '?'));
		Intent data = new Intent();
		for (String name : uri.getQueryParameterNames()) {
			data.putExtra(name, uri.getQueryParameter(name));
		}
		setResult(RESULT_OK, data);
		finish();
		return true;
	}
}
