/*
 * Shows the charge page's JavaScript alert and confirm calls as native dialogs, handing the
 * JsResult to the button listeners. Returning true tells the WebView that the app handles the
 * dialog, so the page waits until the result is confirmed or cancelled.
 */
package com.jaltelio.QDReader.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ChargeWebChromeClient extends WebChromeClient {
	
	final ChargeActivity activity;

	private Context context;

	public ChargeWebChromeClient( ChargeActivity activity , Context context) {
		this.activity = activity;
		this.context = context;
	}
	
	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);
		localBuilder.setMessage(message);
		localBuilder.setTitle("提示");
		// Non-cancelable, so the dialog closes only through a button that settles the JsResult.
		localBuilder.setCancelable(false);
		localBuilder.setPositiveButton(android.R.string.ok, new JsConfirmClickListener(this , result));
		localBuilder.create();
		try {
		    localBuilder.show();
		} catch (Exception ex) {
		    ex.printStackTrace();
		    // If the dialog can't be shown, the result is cancelled so the page isn't left
		    // waiting.
		    result.cancel();
		}
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);
		localBuilder.setMessage(message);
		localBuilder.setTitle("确认");
		localBuilder.setCancelable(false);
		localBuilder.setPositiveButton(android.R.string.ok, new JsConfirmClickListener(this , result));
		localBuilder.setNegativeButton(android.R.string.cancel, new JsCancelClickListener(this , result));
		localBuilder.create();
		localBuilder.show();
		return true;
	}
}
