/*
 * Carries out BookshelfManager's results on the handler's thread; any other message code is
 * ignored.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/** BookshelfManager's messages: 14 books deleted or synced (reload), 15 search results. */
final class ShelfManagerHandler extends Handler
{
	final BookshelfManager owner;

	ShelfManagerHandler(BookshelfManager owner)
	{
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		// After a delete or sync, the progress dialog closes first and normal mode returns before
		// the shelf data and the group drawer reload.
		if (msg.what == 14)
		{
			com.jaltelio.QDReader.ui.BaseActivity.dismissDialog(owner.bookShelfView.progressDialog);
			owner.bookShelfView.showNormalMode();
			owner.refreshData();
			owner.bookShelfView.categoryView.refresh();
		} else if (msg.what == 15)
			owner.showSearchResults((ArrayList) msg.obj);
	}
}
