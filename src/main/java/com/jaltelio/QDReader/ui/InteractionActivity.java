package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.os.Bundle;

import com.jaltelio.QDReader.ui.v3.view.InteractionPanel;

/**
 * The book's interaction panel (reviews, recommend / month / pink tickets, ...) for extras
 * qdbookid and requestPage (the tab to open, by its index).
 */
public class InteractionActivity extends BaseActivity {
	InteractionPanel panel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.panel = new InteractionPanel(this, getIntent().getIntExtra("qdbookid", 0));
		setContentView(this.panel);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		this.panel.routeActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		this.panel.waitForThreads();
		super.onDestroy();
	}
}
