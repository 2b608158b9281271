package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

/**
 * what 1: the book's detail record came in (obj, null when it could not be had); what 3: the
 * update-reminder check is done (arg1 > 0: the book is on the shelf).
 */
final class ShowBookHandler extends Handler {
	final ShowBookView bookView;

	ShowBookHandler(ShowBookView bookView) {
		this.bookView = bookView;
	}

	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			if (msg.obj == null) {
				bookView.activity.toaster.show(bookView.activity, "加载失败，请检查网络", 0);
				return;
			}
			bookView.bookJson = (JSONObject) msg.obj;
			bookView.refreshBookInfo();
		} else if (msg.what == 3) {
			ShowBookView.dismissDialog(bookView.updateDialog);
			if (msg.arg1 > 0) {
				bookView.bookshelfItem = bookView.activity.getDataAccess().getBook(bookView.bookId,
						bookView.activity.application.getQdUserId());
				bookView.toggleUpdateReminder();
			}
		}
	}
}
