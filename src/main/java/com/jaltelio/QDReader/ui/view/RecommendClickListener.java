package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.model.BookItem;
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
		String bookDesc = ((RecommendBook) completeView.firstGroupList.get(tag)).bookDesc;
		int bookId = ((RecommendBook) completeView.firstGroupList.get(tag)).bookId;
		String bookName = ((RecommendBook) completeView.firstGroupList.get(tag)).bookName;

		BookItem bookItem = completeView.bookStoreActivity.getPresenter().findBookItem(bookId,
				completeView.bookStoreActivity.firstGroupList.getBookList());

		if (v.getId() == R.id.add_book) {
			completeView.dismissMenu();
			if (bookItem != null) {
				completeView.bookStoreActivity.bookActions.addBookToShelf(completeView.bookStoreActivity, "", 0);
			} else {
				completeView.bookStoreActivity.addBook(bookId, bookName, true);
				completeView.bookStoreActivity.logEvent("RecommendViewAddBook", "", tag + "", "", bookId + "",
						completeView.bookStoreActivity.firstGroupList.pageId);
			}
		} else if (v.getId() == R.id.open_to_read) {
			if (bookId > 0) {
				completeView.bookStoreActivity.openBook(bookId);
				completeView.dismissMenu();
				completeView.bookStoreActivity.logEvent("GetBook", "", tag + "", "GoToChapter", String.valueOf(bookId),
						completeView.bookStoreActivity.firstGroupList.pageId);
			}
		}

	}

}
