/*
 * Holds the child views of one book row so a recycled row can be bound again without looking them
 * up.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Child views of one bookstore_booklist_item row, cached in the row's tag.
 */
final class BookListItemHolder {
	ImageView coverView;
	TextView nameView;
	TextView authorView;
	TextView chapterView;
	TextView timeView;
	TextView extraView;
	TextView indexView;
	TextView wordCountView;
	TextView unitCountView;
	TextView unitBuyCountView;
	ImageView addBookView;
	LinearLayout lastLayout;
	ImageView huiView;

	BookListItemHolder() {
	}

	/**
	 * Delegates to the no-argument constructor; the byte argument is ignored.
	 */
	BookListItemHolder(byte unused) {
		this();
	}
}
