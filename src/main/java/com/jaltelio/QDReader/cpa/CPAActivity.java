package com.jaltelio.QDReader.cpa;

import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaltelio.QDReader.ui.BaseActivity;

/**
 * App recommendations (CPA promotion): the promotion page in a web view, told which page sent the
 * user (extra "Source", empty when absent, e.g. from a failed game download).
 */
public class CPAActivity extends BaseActivity {
	static final String APP_LIST_URL = "http://api.reader.example/CPA/AppList.aspx?source=";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		String source = getIntent().getStringExtra("Source");
		WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(APP_LIST_URL + (source == null ? "" : source));
	}
}
