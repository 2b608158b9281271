/*
 * Finishes a chapter load on the handler's thread. For what 1 it hides the loading panel, then
 * shows and refreshes the list, or shows a short toast on failure. Other message codes are
 * ignored.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

final class DirectoryHandler extends Handler
{
	final ChapterDirectoryView view;

	DirectoryHandler(ChapterDirectoryView paramChapterDirectoryView)
	{
		super();
		this.view = paramChapterDirectoryView;
	}

	@Override
	public final void handleMessage(Message paramMessage)
	{
		switch (paramMessage.what)
		{
		default:
			return;
		case 1:
			this.view.loadingView.setVisibility(View.GONE);
			// arg1 is 0 only when ChapterLoadTask finished all its fetches.
			if (paramMessage.arg1 == 0)
			{
				this.view.listView.setVisibility(View.VISIBLE);
				this.view.updateList();
				return;
			}
			this.view.activity.toaster.show(this.view.activity, "", Toast.LENGTH_SHORT);
			return;
		}
	}
}
