package com.jaltelio.QDReader.ui.widget.RefreshListView;

/**
 * Told by the list when a pull-down is released (onRefreshStart), then runs the refresh
 * (onRefresh) and is told when it is over (onRefreshEnd); a pull-up asks for more (onLoadMore).
 */
public interface RefreshListener extends LoadMoreController
{
	default void onRefreshStart()
	{
	}

	void onRefresh();

	default void onRefreshEnd()
	{
	}

	default void onLoadMore()
	{
	}
}
