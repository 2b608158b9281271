package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader_C128373.R;

final class BackClickListener implements android.view.View.OnClickListener {
	final BookStore_UserCenter_ChargeLogActivity activity;
	final BookStore_UserCenter_ConsumeLogActivity consumeLogActivity;
	
	BackClickListener(BookStore_UserCenter_ChargeLogActivity activity) {
		this.activity = activity;
		this.consumeLogActivity = null;
	}

	BackClickListener(BookStore_UserCenter_ConsumeLogActivity activity) {
		this.activity = null;
		this.consumeLogActivity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only the bookstore_back view closes the screen; on the consume log the list footer loads
		// the next page, other clicks are ignored.
		if (v.getId() == R.id.bookstore_back) {
			(activity != null ? activity : consumeLogActivity).finish();
		} else if (consumeLogActivity != null) {
			consumeLogActivity.loadNextPage();
		}
	}

}
