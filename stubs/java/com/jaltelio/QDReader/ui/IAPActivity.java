/*
 * Stand-in for the China Mobile MM market in-app purchase screen (outside SDK, which no registry
 * serves). It answers unpaid: it closes at once with RESULT_CANCELED and buys nothing.
 */
package com.jaltelio.QDReader.ui;

import android.app.Activity;
import android.os.Bundle;

public class IAPActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
