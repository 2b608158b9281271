package com.jaltelio.QDReader.ui.v3;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the search button's label (which onSearchClicked reads as its mode) in step with the
 * keyword box: search while there is a keyword, back while it is empty.
 */
final class KeywordTextWatcher implements TextWatcher {
	final SearchMainActivity activity;

	KeywordTextWatcher(SearchMainActivity activity) {
		this.activity = activity;
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public final void afterTextChanged(Editable s) {
		if (s.toString().equals(""))
			activity.searchButton.setText("返回");
		else
			activity.searchButton.setText("搜索");
	}
}
