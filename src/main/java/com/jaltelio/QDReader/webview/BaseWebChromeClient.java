package com.jaltelio.QDReader.webview;

import android.content.Context;
import android.webkit.WebChromeClient;

/**
 * Chrome client of the app's web views; keeps the context of the screen that shows the page.
 */
public class BaseWebChromeClient extends WebChromeClient
{
  protected Context context;

  public BaseWebChromeClient(Context context)
  {
    this.context = context;
  }
}
