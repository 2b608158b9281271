/*
 * Hosts a WebView created in code, added to fill the Container layout, and loads the page given by
 * the Url extra. The back button finishes the activity.
 */
package com.jaltelio.QDReader.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader_C128373.R;

/**
 * Shows the web page of extra Url inside the app; links open in the same view, back closes it.
 */
public class BrowserActivity extends BaseActivity {
	protected WebView webView;
	protected TextView titleView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hot_book_activity);
		this.titleView = (TextView) findViewById(R.id.title);
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		this.webView = new WebView(this);
		// A plain WebViewClient makes links load in this view rather than in a separate browser
		// app.
		this.webView.setWebViewClient(new WebViewClient());
		((LinearLayout) findViewById(R.id.Container)).addView(this.webView, -1, -1);
		String url = getIntent().getStringExtra("Url");
		// Without the Url extra the view stays blank.
		if (url != null)
			this.webView.loadUrl(url);
	}
}
