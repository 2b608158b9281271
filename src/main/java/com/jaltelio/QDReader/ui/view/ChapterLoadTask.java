/*
 * Loads a book's directory off the UI thread. It checks access with a ChapterDownloader, then
 * fetches chapters, volumes and book info into the owning view's fields. It reports through a
 * message with what 1, whose arg1 is 0 only when every fetch succeeded and -1 otherwise. The
 * handler touches those fields only after this message arrives.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.model.ChapterSummary;
import com.jaltelio.QDReader.download.ChapterDownloader;

import java.util.ArrayList;
import java.util.Arrays;

final class ChapterLoadTask
implements Runnable
{
	final ChapterDirectoryView view;

	ChapterLoadTask(ChapterDirectoryView paramChapterDirectoryView)
	{
		this.view = paramChapterDirectoryView;
	}

	@Override
	public final void run()
	{
		ChapterDownloader localChapterBuyRequest = new ChapterDownloader(this.view.activity, this.view.bookId);
		// If the access check fails, nothing is fetched and arg1 stays -1.
		boolean bool = localChapterBuyRequest.checkAccess(0, 0);
		Message localMessage = new Message();
		localMessage.what = 1;
		localMessage.arg1 = -1;
		if (bool)
		{
			try
			{
				// Copies the fetched array into a resizable ArrayList.
				this.view.chapterItems = new ArrayList<>(Arrays.asList(localChapterBuyRequest.fetchChapters()));
				// sections: the book's volumes; the server lists units by id only, without names
				this.view.groupItems = localChapterBuyRequest.getVolumes();
				this.view.volumeItems = new ArrayList();
				if (this.view.volumeItems.size() > 0)
				{
					// Prepend an unnamed volume with unit id 0
					ChapterSummary localChapterSummary = new ChapterSummary();
					localChapterSummary.unitId = 0L;
					localChapterSummary.title = "";

					this.view.volumeItems.add(0, localChapterSummary);
				}
				this.view.book = localChapterBuyRequest.fetchBookInfo();
				localMessage.arg1 = 0;
			}
			catch (Exception localException)
			{
				// arg1 stays -1 so the handler reports the failure
			}
		}
		// Sent on success and on failure alike, so the loading panel is always dismissed.
		this.view.handler.sendMessage(localMessage);
	}
}
