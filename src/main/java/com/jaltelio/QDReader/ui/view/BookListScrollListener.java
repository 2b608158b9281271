package com.jaltelio.QDReader.ui.view;

import android.widget.AbsListView;

/** BookListView loads its next page when the list comes to rest on its last row. */
final class BookListScrollListener implements AbsListView.OnScrollListener
{
	final BookListView bookListView;

	BookListScrollListener(BookListView bookListView)
	{
		this.bookListView = bookListView;
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState)
	{
		if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0 && view.getLastVisiblePosition() >= view.getCount() - 1)
			bookListView.loadMore();
	}

	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
	}
}
