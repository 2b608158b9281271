/*
 * Holds one row's author, chapter, cover, name and time views for a BookStoreCompleteView; the
 * time view is an ImageView, not text.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.ImageView;
import android.widget.TextView;

final class BookListViewHolder {
	public TextView authorView;

	private BookListViewHolder(BookStoreCompleteView host) {
		super();
		this.host = host;
	}

	BookListViewHolder(BookStoreCompleteView host, byte unused) {
		this(host);
	}

	final BookStoreCompleteView host;

	public TextView chapterView;
	public ImageView coverView;
	public TextView nameView;
	public ImageView timeView;

}
