package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader_C128373.R;

final class BackClickListener implements android.view.View.OnClickListener {
	final BookStore_UserCenter_ChargeLogActivity activity;
	
	BackClickListener(BookStore_UserCenter_ChargeLogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only the bookstore_back view closes the screen; clicks from other views are ignored.
		if (v.getId() == R.id.bookstore_back) {
			activity.finish();
		}
	}

}
