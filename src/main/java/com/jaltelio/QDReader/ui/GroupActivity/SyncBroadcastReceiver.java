package com.jaltelio.QDReader.ui.GroupActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A book or chapter download ended: the shelf pages show the new state. */
final class SyncBroadcastReceiver extends BroadcastReceiver
{
	final BooksViewActivity activity;

	SyncBroadcastReceiver(BooksViewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		if (activity.bookAdapter != null)
			activity.bookAdapter.refreshData();
	}
}
