package com.jaltelio.QDReader.ui.widget.RefreshListView;

/** Runs the refresh the header started, then returns the list to its normal state. */
final class RefreshTask implements Runnable
{
	final RefreshableListView listView;

	RefreshTask(RefreshableListView listView)
	{
		this.listView = listView;
	}

	public final void run()
	{
		RefreshListener listener = RefreshableListView.getRefreshListener(listView);
		if (listener != null)
		{
			listener.onRefresh();
			listener.onRefreshEnd();
		}
		listView.header.reset();
		listView.setState(0);
	}
}
