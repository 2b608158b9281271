package com.jaltelio.QDReader.ui;

import android.os.Message;

import com.jaltelio.QDReader.download.ChapterBuyRequest;

/**
 * Started once the login asked for by BuyChapterActivity succeeds: fetches the buy info again and
 * posts it as message 1.
 */
final class ChapterLoadThread extends Thread implements DismissCallback
{
	final BuyChapterHandler handler;

	ChapterLoadThread(BuyChapterHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public final void onDismiss()
	{
		start();
	}

	@Override
	public final void run()
	{
		BuyChapterActivity activity = BuyChapterHandler.getActivity(handler);
		Message message = new Message();
		message.what = 1;
		message.obj = new ChapterBuyRequest(activity, activity.bookId).execute(activity.chapterId);
		handler.sendMessage(message);
	}
}
