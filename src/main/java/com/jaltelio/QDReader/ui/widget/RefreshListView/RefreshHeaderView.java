package com.jaltelio.QDReader.ui.widget.RefreshListView;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The list's pull-down header: its top padding grows with the pull; past the threshold a release
 * starts the refresh.
 */
public class RefreshHeaderView extends LinearLayout
{
	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_REFRESHING = 2;
	public static final int STATE_DONE = 3;

	HeaderStateListener stateListener;
	final RefreshableListView listView;
	private final int threshold;
	private int state;

	public RefreshHeaderView(Context context, RefreshableListView listView)
	{
		super(context);
		this.listView = listView;
		setOrientation(VERTICAL);
		this.threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
	}

	private void setState(int newState)
	{
		state = newState;
		if (stateListener != null)
			stateListener.onStateChanged(this, newState);
	}

	/** The header is pulled to this height; the padding makes up what its content lacks. */
	final void setTopPadding(int height)
	{
		int content = getHeight() - getPaddingTop();
		setPadding(getPaddingLeft(), Math.max(0, height - content), getPaddingRight(), getPaddingBottom());
		setState(getPaddingTop() >= threshold ? STATE_READY : STATE_NORMAL);
	}

	final boolean isReadyToRefresh()
	{
		return state == STATE_READY;
	}

	final void startRefresh(Runnable task)
	{
		setState(STATE_REFRESHING);
		post(task);
	}

	final void refreshDone()
	{
		setState(STATE_DONE);
	}

	final void reset()
	{
		setPadding(getPaddingLeft(), 0, getPaddingRight(), getPaddingBottom());
		setState(STATE_NORMAL);
	}
}
