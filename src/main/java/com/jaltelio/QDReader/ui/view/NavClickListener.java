package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader_C128373.R;

/**
 * The recommend page's three site tabs (main, mm, wx) map to switchTab 0, 1 and 2.
 */
final class NavClickListener implements View.OnClickListener {
	final CompleteView owner;

	NavClickListener(CompleteView owner) {
		this.owner = owner;
	}

	public final void onClick(View view) {
		int id = view.getId();
		if (id == R.id.bookstore_recommend_nav_main)
			this.owner.switchTab(0);
		else if (id == R.id.bookstore_recommend_nav_mm)
			this.owner.switchTab(1);
		else if (id == R.id.bookstore_recommend_nav_wx)
			this.owner.switchTab(2);
	}
}
