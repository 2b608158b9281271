package com.jaltelio.QDReader.ui.v3;

import android.os.Bundle;

import com.jaltelio.QDReader.ui.BrowserActivity;

/**
 * A subject (promotion) page: the page of extra Url, shown like BrowserActivity; extra Subject
 * names it for tracking.
 */
public class SubjectActivity extends BrowserActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		trackEvent("Subject", "", "", String.valueOf(getIntent().getStringExtra("Subject")), "",
				String.valueOf(getIntent().getStringExtra("LastPage")));
	}
}
