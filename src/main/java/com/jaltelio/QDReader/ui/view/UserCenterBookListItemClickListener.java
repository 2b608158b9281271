/*
 * Opens the book behind a tapped user-center list row and logs the tap.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

final class UserCenterBookListItemClickListener implements AdapterView.OnItemClickListener {
	final BookStore_UserCenter_BookList bookList;

	UserCenterBookListItemClickListener(BookStore_UserCenter_BookList bookList) {
		super();
		this.bookList = bookList;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Header rows shift positions: with one header, tapped position 3 reads bookJsonArray
		// index 2. A tap on a header gives a negative index and the read throws. bookId then stays
		// 0 and nothing opens, but the event is still logged with "0".
		position -= bookList.listView.getHeaderViewsCount();
		int bookId = 0;
		try {
			bookId = bookList.bookJsonArray.getJSONObject(position).getInt("BookId");
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (bookId > 0) {
			bookList.openBook(bookId);
		}
		bookList.activity.trackEvent("GetUserRecommend", "", "", "GetBook", String.valueOf(bookId),
				bookList.activity.pageTracker.pageName);
	}

}
