package com.jaltelio.QDReader.ui.widget.RefreshListView;

import android.content.Context;
import android.util.AttributeSet;

/** The pull-to-refresh list of the shelf and store pages; pull-down and pull-up are off until enabled. */
public class PullToRefreshListView extends RefreshableListView
{
	public PullToRefreshListView(Context context)
	{
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public final void setRefreshEnabled(boolean enabled)
	{
		pullDownEnabled = enabled;
	}

	/** The footer is in the list only while pulling up is on. */
	public final void setLoadMoreEnabled(boolean enabled)
	{
		if (enabled && !pullUpEnabled)
			addFooterView(footer, null, false);
		else if (!enabled && pullUpEnabled)
			removeFooterView(footer);
		pullUpEnabled = enabled;
	}
}
