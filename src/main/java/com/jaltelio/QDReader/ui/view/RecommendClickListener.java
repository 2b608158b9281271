/*
 * Handles the add and open buttons of a CompleteView book menu. The book id comes from the view's
 * tag and the name from bookItemList. Adding happens only when the current user's shelf lacks the
 * book, and opening needs a positive id. Both paths log a tracking event.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.BookInfo;
import com.jaltelio.QDReader.model.RecommendBook;
import com.jaltelio.QDReader_C128373.R;

final class RecommendClickListener implements View.OnClickListener {
	final CompleteView completeView;

	RecommendClickListener(CompleteView completeView) {
		super();
		this.completeView = completeView;
	}

	public final void onClick(View v) {
		int tag = Integer.valueOf(v.getTag().toString());
		// showBookMenu tags both buttons with the book id
		int bookId = tag;
		// A linear search where the last match wins; the name stays empty when no entry has this
		// id.
		String bookName = "";
		for (int i = 0; i < completeView.bookItemList.size(); i++) {
			if (((BookInfo) completeView.bookItemList.get(i)).bookId == bookId)
				bookName = ((BookInfo) completeView.bookItemList.get(i)).bookName;
		}

		BookItem bookItem = completeView.bookStoreActivity.getDataAccess().getBook(bookId,
				completeView.bookStoreActivity.application.getQdUserId());

		if (v.getId() == R.id.add_book) {
			// The menu closes on add even when the book is already on the shelf.
			completeView.dismissMenu();
			if (bookItem == null) {
				completeView.bookStoreActivity.addToBookshelf(bookId, bookName, true);
				completeView.bookStoreActivity.trackEvent("RecommendViewAddBook", "", tag + "", "", bookId + "",
						completeView.bookStoreActivity.pageTracker.pageName);
			}
		} else if (v.getId() == R.id.open_to_read) {
			if (bookId > 0) {
				completeView.bookStoreActivity.openBook(bookId);
				completeView.dismissMenu();
				completeView.bookStoreActivity.trackEvent(
"GetBook", "", tag + "", "GoToChapter", String.valueOf(bookId),
						completeView.bookStoreActivity.pageTracker.pageName);
			}
		}

	}

}
