/*
 * Adds a page-load progress bar to the charge web view: each update sets the bar's value, shows it
 * below 100 and hides it at 100. Alert and confirm dialogs come from ChargeWebChromeClient.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

final class ChargeProgressChromeClient extends ChargeWebChromeClient {
    final ChargeActivity activity;

    ChargeProgressChromeClient(ChargeActivity ac, Context context) {
        super(ac, context);
        activity = ac;
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);
        activity.browserProgress.setProgress(progress);
        if (progress >= 100) {
            activity.browserProgress.setVisibility(View.GONE);
        } else {
            activity.browserProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}
