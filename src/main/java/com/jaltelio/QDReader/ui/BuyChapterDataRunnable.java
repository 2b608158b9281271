/*
 * Requests a chapter purchase for the activity's current book and chapter, then posts the JSON
 * reply to the activity's handler with what 1.
 */
package com.jaltelio.QDReader.ui;

import android.os.Message;

import com.jaltelio.QDReader.download.ChapterBuyRequest;

import org.json.JSONObject;

final class BuyChapterDataRunnable implements Runnable {
	final BuyChapterThreadStarter starter;

	BuyChapterDataRunnable(BuyChapterThreadStarter buychapterthreadstarter) {
		starter = buychapterthreadstarter;
	}

	@Override
	public final void run() {
		// Both ids are read from the activity when this runs, not when it was constructed.
		ChapterBuyRequest chapterbuyrequest = new ChapterBuyRequest(starter.activity,
				starter.activity.bookId);
		JSONObject jsonobject = chapterbuyrequest.execute(starter.activity.chapterId);
		Message message = new Message();
		message.what = 1;
		message.obj = jsonobject;
		com.jaltelio.QDReader.ui.BuyChapterActivity.getHandler(starter.activity)
				.sendMessage(message);
	}
}
