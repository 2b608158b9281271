package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

/**
 * what 1: a page of a BookStore_BookList came in (obj the answer or null, arg1 the page number).
 */
final class BookListHandler extends Handler {
	final BookStore_BookList owner;

	BookListHandler(BookStore_BookList owner) {
		this.owner = owner;
	}

	public final void handleMessage(Message msg) {
		if (msg.what == 1)
			this.owner.bindPage((JSONObject) msg.obj, msg.arg1);
	}
}
