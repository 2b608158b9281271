package com.jaltelio.QDReader.ui.widget.RefreshListView;

/** Told when the pull-down header changes state (RefreshHeaderView.STATE_*). */
public interface HeaderStateListener
{
	void onStateChanged(RefreshHeaderView header, int state);
}
