package com.jaltelio.QDReader.ui.widget.RefreshListView;

import android.content.Context;
import android.widget.LinearLayout;

/** The list's pull-up footer: its bottom padding grows with the pull; past the threshold a release loads more. */
public class FooterView extends LinearLayout
{
	final RefreshableListView listView;
	private final int threshold;

	public FooterView(Context context, RefreshableListView listView)
	{
		super(context);
		this.listView = listView;
		this.threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
	}

	final void setBottomMargin(int height)
	{
		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), Math.max(0, height));
	}

	final boolean isReadyToLoad()
	{
		return getPaddingBottom() >= threshold;
	}

	final void startLoad(Runnable task)
	{
		post(task);
	}

	final void reset()
	{
		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), 0);
	}
}
