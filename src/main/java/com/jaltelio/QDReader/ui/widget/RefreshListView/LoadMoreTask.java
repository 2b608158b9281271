package com.jaltelio.QDReader.ui.widget.RefreshListView;

/** Ends a load-more: the footer closes and, when rows came in, the first new row shows. */
final class LoadMoreTask implements Runnable
{
	final RefreshableListView listView;
	final int count;

	LoadMoreTask(RefreshableListView listView, int count)
	{
		this.listView = listView;
		this.count = count;
	}

	public final void run()
	{
		listView.footer.reset();
		listView.setState(0);
		if (listView.getAdapter() != null && listView.getAdapter().getCount() > count)
			listView.setSelection(count);
	}
}
