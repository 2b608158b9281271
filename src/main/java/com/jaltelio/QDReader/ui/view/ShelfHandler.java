/*
 * Applies a finished shelf load on the thread that owns the handler, which is the UI thread when
 * the view is built there.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ShelfHandler extends Handler
{
	ShelfHandler(BookShelfView bookShelfView)
	{
		this.bookShelfView = bookShelfView;
	}
	
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 0:
	        // The adapter is created on the first load only; later loads reuse it.
	        if (bookShelfView.adapter == null)
	        {
	          bookShelfView.adapter = new BookShelfAdapter(bookShelfView, bookShelfView.activity);
	          bookShelfView.listView.setAdapter(bookShelfView.adapter);
	        }
	        bookShelfView.adapter.resetState();
	        // books is swapped to the new query result before notifying, so the adapter and empty
	        // state see the new list; the bar shown by reload() is hidden last.
	        bookShelfView.books = bookShelfView.queriedBooks;
	        BookShelfView.refreshAdapter(bookShelfView);
	        bookShelfView.updateEmptyState();
	        bookShelfView.loadingBar.setVisibility(View.GONE);
			break;
		}
	}

	final BookShelfView bookShelfView;
}
