package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.ui.widget.RefreshListView.RefreshListener;

/**
 * Connects the list's pull-to-refresh and load-more callbacks to the shelf controller, showing a
 * toast and recording a tracking event tagged with the category id and current page name.
 */
final class ShelfRefreshListener implements RefreshListener
{
	ShelfRefreshListener(BookShelfView bookShelfView)
	{
		this.bookShelfView = bookShelfView;
	}
	
	public final void onRefresh()
	{
		bookShelfView.controller.refresh();
		bookShelfView.activity.toaster.show(bookShelfView.activity, "", 0);
		bookShelfView.activity.trackEvent("", "", "", "", String.valueOf(bookShelfView.category.id), bookShelfView.activity.pageTracker.pageName);
	}

    public final void onRefreshStart()
	{
		// The start toast includes the category's name.
		bookShelfView.activity.toaster.show(bookShelfView.activity, "" + bookShelfView.category.name, 0);
	}

    public final void onLoadMore()
	{
		bookShelfView.controller.loadMore();
	}
	
	final BookShelfView bookShelfView;
}
