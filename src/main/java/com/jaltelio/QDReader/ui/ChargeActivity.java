/*
 * Hosts a charge page in a WebView: onCreate reads the address from the "url" extra, sets the page
 * and chrome clients, enables script, DOM storage and a private database directory, exposes a
 * QidianPlugin object to page script and loads the page. The static openSms turns an "sms:"
 * address into a compose intent. The back key walks WebView history before it closes the screen.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltelio.QDReader.webview.QidianPlugin;
import com.jaltelio.QDReader_C128373.R;

public class ChargeActivity extends BaseActivity {

	WebView webView;
	Button backButton;
	String url = null;
	TextView titleText;
	ProgressBar browserProgress;
	ProgressBar chargeProgress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.charge_activity);
	
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		webView = (WebView) findViewById(R.id.webview);
		backButton = (Button) findViewById(R.id.btnBack);
		titleText = (TextView) findViewById(R.id.charge_layout_title);
		browserProgress = (ProgressBar) findViewById(R.id.browser_progress);
		chargeProgress = (ProgressBar) findViewById(R.id.charge_layout_progress);
		browserProgress.setVisibility(ProgressBar.GONE);
		webView.setWebViewClient(new ChargeWebViewClient(this));
		ChargeProgressChromeClient w = new ChargeProgressChromeClient(this, this);
		webView.setWebChromeClient(w);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings ws = webView.getSettings();

		ws.setJavaScriptEnabled(true);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setDatabaseEnabled(true);
		// Web databases go under the app's private "database" directory, which getDir creates if
		// it does not exist.
		String dbPath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		ws.setDatabasePath(dbPath);
		ws.setDomStorageEnabled(true);
		// Page script reaches the plugin as the global name "QidianPlugin". It is registered
		// before loadUrl so that the first page already sees it.
		webView.addJavascriptInterface(new QidianPlugin(this), "QidianPlugin");

		webView.loadUrl(url);

	
		backButton.setOnClickListener(new BackButtonClickListener(this));
	}

	// Opens the SMS composer for an "sms:" URL; the text after '=' becomes the message body.
	static void openSms(ChargeActivity activity, String url) {
		// For "sms:12345?body=hi" the number is "12345", the text between the 4-character prefix
		// and '?', and the body is "hi". A URL that ends in '?' or has no '=' gives no body. One
		// with no '?' uses everything after "sms:" as the number.
		String num = null;
		String body = null;
		boolean isSms = false;
		if (url != null && url.length() > 0) {
			String s = url.trim();
			if (s.startsWith("sms:")) {
				isSms = true;
				if (s.indexOf("?") != -1) {
					num = s.substring(4, s.indexOf("?"));
					if (!s.endsWith("?") && s.indexOf("=") != -1) {
						body = s.substring(s.indexOf("=") + 1);
					}

				} else {
					num = s.substring(4);
				}
			}
		}

		// Input that does not start with "sms:" after trimming, including null or empty input,
		// leaves isSms false, so nothing opens.
		if (isSms) {
			Uri uri = Uri.parse("smsto:" + num);
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			if (body != null && body.length() > 0) {
				it.putExtra("sms_body", body);
			}
			activity.startActivity(it);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is consumed, and it returns true whether it stepped back or finished.
		// Every other key returns false without reaching the superclass handler.
		boolean retval = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack(); // goBack()表示返回WebView的上一页面
			} else {
				finish();
			}
			retval = true;
		}
		return retval;

	}

}
