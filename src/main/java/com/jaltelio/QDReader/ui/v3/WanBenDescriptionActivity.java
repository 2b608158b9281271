/*
 * Help screen without a title bar. It loads a fixed remote HTML page into a WebView and makes the
 * back text close the page through WanBenBackClickListener.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C128373.R;

public class WanBenDescriptionActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, or Android throws.
        this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        this.getWindow()
        .setFlags(
                android.view.WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        this.setContentView(R.layout.wanben_description_layout);

        WebView wanBenWebView = (WebView) this.findViewById(R.id.wanben_webview);
        // The WebView's settings are not changed here, so JavaScript stays at its default of
        // disabled.
        wanBenWebView.loadUrl("http://3g.if.reader.example/Ploy/20131024/CompletedHelp.html");

        TextView backTextView = (TextView) this.findViewById(R.id.back);
        backTextView.setOnClickListener(new WanBenBackClickListener(this));
    }
}
