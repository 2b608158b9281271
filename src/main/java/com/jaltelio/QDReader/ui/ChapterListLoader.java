package com.jaltelio.QDReader.ui;

import android.os.Message;

import com.jaltelio.QDReader.download.BagDataManager;

/**
 * Fetches page loadState of the unbought chapters that follow the current one and posts the
 * answer (null when the server can't be reached) as message 4.
 */
final class ChapterListLoader implements Runnable
{
	final BuyChapterActivity activity;

	ChapterListLoader(BuyChapterActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		Message message = new Message();
		message.what = 4;
		message.obj = new BagDataManager(activity).requestJson("http://4.if.rd.example/api/GetBuyChapterList.ashx?bookId=" + activity.bookId
				+ "&chapterId=" + activity.chapterId + "&PageIndex=" + activity.loadState, "UTF-8");
		BuyChapterActivity.getHandler(activity).sendMessage(message);
	}
}
