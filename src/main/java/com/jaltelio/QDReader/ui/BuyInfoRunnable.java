/*
 * Requests purchase info for the activity's book and chapter on whatever thread runs it. It then
 * posts the JSON reply as a what = 1 message to the activity's handler, so the reply is handled on
 * that handler's thread.
 */
package com.jaltelio.QDReader.ui;

import android.os.Message;

import com.jaltelio.QDReader.download.ChapterBuyRequest;

import org.json.JSONObject;

final class BuyInfoRunnable implements Runnable {
	final  BuyActivity activity;

	 public final void run() {
	        ChapterBuyRequest chapterbuyrequest = new ChapterBuyRequest(activity, activity.bookId);
	        JSONObject jsonobject = chapterbuyrequest.execute(activity.chapterId);
	        Message message = new Message();
	        message.what = 1;
	        message.obj = jsonobject;
	        BuyActivity.getHandler(activity).sendMessage(message);
	    }
	    
	    BuyInfoRunnable(BuyActivity buyactivity)
	    {
	        super();
	        activity=buyactivity;
	    }
}
