package com.jaltelio.QDReader.ui;

import com.jaltelio.QDReader.model.BookItem;

/**
 * Stores the chapters a txt book was split into (the names the reader passed in) so later
 * directories list them without the reader, then tells the page through what 6.
 */
final class ChapterLoadRunnable implements Runnable
{
	final DirectoryActivity activity;
	private final BookItem book;

	ChapterLoadRunnable(DirectoryActivity activity, BookItem book)
	{
		this.activity = activity;
		this.book = book;
	}

	@Override
	public final void run()
	{
		String[] names = (String[]) activity.chapterNames.toArray(new String[activity.chapterNames.size()]);
		activity.getDataAccess().saveTxtChapters(book.bookId, names);
		activity.messageHandler.sendEmptyMessage(6);
	}
}
