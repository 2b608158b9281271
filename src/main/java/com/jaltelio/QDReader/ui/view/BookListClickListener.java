/*
 * Handles taps on a book-list row's buttons. The tag set on the view is the row position in
 * bookArray, and the book id and name are read there with opt getters; a missing key gives 0 or an
 * empty name. The book is then looked up on the current user's shelf. add_book adds it and logs an
 * event only when it is not there yet, and open_to_read opens it when the id is positive.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader_C128373.R;

final class BookListClickListener implements View.OnClickListener {
	final BookStore_BookList bookList;

	BookListClickListener(BookStore_BookList bookList) {
		super();
		this.bookList = bookList;
	}

	public final void onClick(View v) {
		int tag = Integer.valueOf(v.getTag().toString());

		bookList.bookArray.optJSONObject(tag).optString("AuthorName");
		int bookId = bookList.bookArray.optJSONObject(tag).optInt("BookId");
		String bookName = bookList.bookArray.optJSONObject(tag).optString("BookName");

		BookItem bookItem = bookList.activity.getDataAccess().getBook(bookId,
				bookList.activity.application.getQdUserId());

		if (v.getId() == R.id.add_book) {
			if (bookItem == null) {
				bookList.activity.addToBookshelf(bookId, bookName, true);
				bookList.activity.trackEvent("RecommendViewAddBook", "", tag + "", "", bookId + "",
						bookList.activity.pageTracker.pageName);
			}
		} else if (v.getId() == R.id.open_to_read) {
			if (bookId > 0) {
				bookList.activity.openBook(bookId);
				bookList.activity.trackEvent(
"GetBook", "", tag + "", "GoToChapter", String.valueOf(bookId),
						bookList.activity.pageTracker.pageName);
			}
		}

	}

}
