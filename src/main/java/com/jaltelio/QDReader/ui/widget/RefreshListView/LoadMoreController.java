package com.jaltelio.QDReader.ui.widget.RefreshListView;

/** Told when the list is pulled up past its end. */
public interface LoadMoreController
{
	void onLoadMore();
}
