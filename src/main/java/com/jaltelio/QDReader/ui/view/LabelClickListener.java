/*
 * Turns a tap on a book page's label into a store search. The label's text goes to
 * SearchMainActivity under the YingXiangKeyWord extra, and the tap is logged with the book id and
 * the current page name.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.v3.SearchMainActivity;

/**
 * A label (impression tag) of the book page searches the store for books with that tag.
 */
final class LabelClickListener implements View.OnClickListener {
	final ShowBookView bookView;

	LabelClickListener(ShowBookView bookView) {
		this.bookView = bookView;
	}

	public final void onClick(View view) {
		String keyword = ((TextView) view).getText().toString();
		// An empty label opens nothing and logs nothing.
		if (keyword.length() == 0)
			return;
		Intent intent = new Intent(bookView.activity, SearchMainActivity.class);
		intent.putExtra("YingXiangKeyWord", keyword);
		bookView.activity.startActivity(intent);
		bookView.activity.trackEvent("ShowBook", String.valueOf(bookView.bookId), "", "YingXiang", keyword,
				bookView.activity.pageTracker.pageName);
	}
}
