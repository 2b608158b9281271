package com.jaltelio.QDReader.ui.GroupActivity;

import android.os.Handler;
import android.os.Message;

/** Message 0: the shelf sync at start is over, the shelf shows the synced books. */
final class BooksViewHandler extends Handler
{
	final BooksViewActivity activity;

	BooksViewHandler(BooksViewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		if (msg.what == 0 && !activity.isFinishing())
			activity.reloadBooks();
	}
}
