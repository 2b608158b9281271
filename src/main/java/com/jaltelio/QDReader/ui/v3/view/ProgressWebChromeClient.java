/*
 * Mirrors WebView loading into WebPageView. Progress updates fill the progress bar and hide it at
 * 100. Received page titles are shortened to 15 characters for the title view. Both overrides
 * update the view first and then pass the event on to the base client.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.jaltelio.QDReader.webview.BaseWebChromeClient;

final class ProgressWebChromeClient extends BaseWebChromeClient
{
  final WebPageView webPageView;

  ProgressWebChromeClient(WebPageView pageView, Context context){
	  super(context);
	  webPageView = pageView;
  }

  @Override
  public final void onProgressChanged(WebView webView, int progress)
  {
    webPageView.progressBar.setProgress(progress);
    // The bar is shown again on every value below 100, so a new page load brings it back.
    if (progress >= 100)
    	webPageView.progressBar.setVisibility(View.GONE);
    else
    	webPageView.progressBar.setVisibility(View.VISIBLE);
    super.onProgressChanged(webView, progress);
  }

  @Override
  public final void onReceivedTitle(WebView webView, String title)
  {
    if (title != null)
    {
      // A 20-character title keeps only its first 15 characters; shorter titles are shown
      // unchanged.
      String shownTitle = title.length() > 15 ? title.substring(0, 15) : title;
      webPageView.titleView.setText(shownTitle);
    }
    super.onReceivedTitle(webView, title);
  }
}
