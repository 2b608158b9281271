/*
 * Cancels the JsResult the chrome client handed over, so the page's confirm() returns false and
 * its script goes on.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Cancel of a page's confirm() dialog.
 */
final class JsCancelClickListener implements DialogInterface.OnClickListener
{
	final ChargeWebChromeClient outer;
	private final JsResult result;

	JsCancelClickListener(ChargeWebChromeClient outer, JsResult result)
	{
		this.outer = outer;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		result.cancel();
	}
}
