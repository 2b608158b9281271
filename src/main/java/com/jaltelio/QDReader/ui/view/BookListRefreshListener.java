package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.ui.widget.RefreshListView.RefreshListener;

/** BookListView's pull-down reads its category again from the first page; pull-up adds the next page. */
final class BookListRefreshListener implements RefreshListener
{
	final BookListView bookListView;

	BookListRefreshListener(BookListView bookListView)
	{
		this.bookListView = bookListView;
	}

	public final void onRefresh()
	{
		bookListView.bookList = null;
		bookListView.reload();
	}

	public final void onLoadMore()
	{
		bookListView.loadMore();
	}
}
