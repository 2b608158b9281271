/*
 * Applies the category chosen in a dialog to every book selected on the batch screen and saves
 * each book. It then dismisses the dialog and, half a second later, finishes the activity through
 * FinishActivityRunnable.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.CategoryRecord;
import com.jaltelio.QDReader.util.DialogUtil;

import java.util.ArrayList;

final class BatchBookConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	final BatchBookActivity batchBookActivity;
	private final ArrayList selectedList;

	BatchBookConfirmListener(BatchBookActivity batchbookactivity,
			ArrayList arraylist) {
		batchBookActivity = batchbookactivity;
		selectedList = arraylist;
	}

	static BatchBookActivity getActivity(BatchBookConfirmListener listener) {
		return listener.batchBookActivity;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		// The dialog item index i picks the category from the list given at construction, so the
		// dialog items and that list must be in the same order.
		CategoryRecord categoryrecord = (CategoryRecord) selectedList.get(i);
		for (int j = 0; j < batchBookActivity.selectedItems.size(); j++) {
			// selectedItems holds positions in bookList, not book ids.
			BookItem bookitem = (BookItem) batchBookActivity.bookList
					.get(((Integer) batchBookActivity.selectedItems.get(j))
							.intValue());
			bookitem.categoryId = categoryrecord.id;
			batchBookActivity.getDataAccess().saveBook(bookitem);
		}

		DialogUtil.dismiss(dialoginterface);
		batchBookActivity.handler.postDelayed(
				new FinishActivityRunnable(this), 500L);
	}
}
