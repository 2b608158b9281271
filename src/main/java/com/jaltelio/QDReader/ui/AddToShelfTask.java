package com.jaltelio.QDReader.ui;

import android.os.Message;

import com.jaltelio.QDReader.download.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a book to the user's shelf on the server; the answer (null when there is none) goes to
 * the activity's handler as message 1 with arg1 the book id and arg2 1 when the book is to be
 * opened (downloaded) after.
 */
final class AddToShelfTask implements Runnable
{
	final BaseActivity activity;
	final int bookId;
	final String title;
	final boolean open;

	AddToShelfTask(BaseActivity activity, int bookId, String title, boolean open)
	{
		this.activity = activity;
		this.bookId = bookId;
		this.title = title;
		this.open = open;
	}

	public final void run()
	{
		JSONObject json = null;
		String response = NetworkUtil.get(activity, "http://4.if.reader.example/api/AddBookToShelf.ashx?bookId=" + bookId);
		if (response != null)
		{
			try
			{
				json = new JSONObject(response);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		Message msg = new Message();
		msg.what = 1;
		msg.obj = json;
		msg.arg1 = bookId;
		msg.arg2 = open ? 1 : 0;
		activity.handler.sendMessage(msg);
	}
}
