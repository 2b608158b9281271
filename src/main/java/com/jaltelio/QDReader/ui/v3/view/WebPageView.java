/*
 * Stacks a title line, a horizontal progress bar and a web view that fills the rest of the height.
 * ProgressWebChromeClient receives this view and keeps the title and bar in step with the page.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A web page with its title (first 15 characters) and a loading bar above it, which
 * ProgressWebChromeClient keeps up to date.
 */
public class WebPageView extends LinearLayout {
	TextView titleView;
	ProgressBar progressBar;
	final WebView webView;

	public WebPageView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		titleView = new TextView(context);
		addView(titleView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		// The horizontal style draws a bar rather than a spinner. A maximum of 100 matches the
		// 0–100 progress a WebChromeClient reports.
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		addView(progressBar, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		webView = new WebView(context);
		// With a WebViewClient set, links open inside this WebView instead of being handed to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new ProgressWebChromeClient(this, context));
		// Height 0 with weight 1 gives the page all the space below the title and bar.
		addView(webView, new LayoutParams(LayoutParams.FILL_PARENT, 0, 1.0f));
	}

	public final void loadUrl(String url) {
		webView.loadUrl(url);
	}
}
