/*
 * Runs a shelf query on a worker thread, then posts message 0 so ShelfHandler applies the result.
 */
package com.jaltelio.QDReader.ui.view;

final class LoadBooksTask implements Runnable
{
	LoadBooksTask(BookShelfView bookShelfView)
	{
		this.bookShelfView = bookShelfView;
	}
	
	public final void run()
	{
		BookShelfView.loadBooks(bookShelfView);
		bookShelfView.handler.sendEmptyMessage(0);
	}
	
	final BookShelfView bookShelfView;
}
