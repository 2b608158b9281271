/*
 * Confirms deletion of one shelf book from a dialog: it deletes the record by id through the shelf
 * manager's data access, drops the same object from the in-memory books list, refreshes the shelf,
 * dismisses the dialog and shows a toast.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

import com.jaltelio.QDReader.model.CategoryRecord;
import com.jaltelio.QDReader.util.DialogUtil;

final class DeleteBookListener implements DialogInterface.OnClickListener {
	final BookShelfManager shelfManager;
	private final CategoryRecord bookItem;

	DeleteBookListener(BookShelfManager manager, CategoryRecord record) {
		this.shelfManager = manager;
		this.bookItem = record;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		this.shelfManager.getDataAccess().delete(this.bookItem.id);
		this.shelfManager.books.remove(this.bookItem);
		this.shelfManager.refresh();
		DialogUtil.dismiss(dialogInterface);
		this.shelfManager.toaster.show(this.shelfManager.context, "", 0);
	}
}
