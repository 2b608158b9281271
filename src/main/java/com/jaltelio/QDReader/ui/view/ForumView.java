package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

/**
 * The feedback box: the feedback forum page of section rid, shown in a web view (links stay in
 * it). The user's cookie goes with the page through the WebView's CookieManager.
 */
public class ForumView extends LinearLayout {
    static final String FORUM_URL = "http://api.reader.example/FeedBack/Forum.aspx?rid=";
    private final String rid;
    private final WebView webView;

    public ForumView(Context context, String rid) {
        super(context);
        this.rid = rid;
        webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient());
        addView(webView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    }

    public final void loadData() {
        webView.loadUrl(FORUM_URL + (rid == null ? "" : rid));
    }
}
