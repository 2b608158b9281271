/*
 * Events are queued on one worker thread, so they are posted in the order track was called and
 * never block the caller. After close, new events are dropped.
 */
package com.jaltelio.QDReader.components;

import android.content.Context;

import com.jaltelio.QDReader.download.NetworkUtil;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.message.BasicNameValuePair;

/** Sends the screens' events to the server in the background, one after the other. */
public class Tracker
{
	Context context;
	/**
	 * A single thread keeps the posts in order and never runs two at once.
	 */
	ExecutorService executor = Executors.newSingleThreadExecutor();

	public Tracker(Context context)
	{
		this.context = context;
	}

	public void track(String category, String action, String label, String value, String pageName, String referer)
	{
		// The list is final so the anonymous Runnable can capture it; it is built on the caller's
		// thread before queuing.
		final ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("category", category));
		params.add(new BasicNameValuePair("action", action));
		params.add(new BasicNameValuePair("label", label));
		params.add(new BasicNameValuePair("value", value));
		params.add(new BasicNameValuePair("pageName", pageName));
		params.add(new BasicNameValuePair("referer", referer));
		try
		{
			// After close(), execute throws RejectedExecutionException, which the catch swallows,
			// so the event is lost.
			executor.execute(new Runnable()
			{
				public void run()
				{
					NetworkUtil.post(context, "http://api.reader.example/api/Track.ashx", params);
				}
			});
		}
		catch (Exception e)
		{
			// closed
		}
	}

	/** Events already queued are still sent. */
	public void close()
	{
		executor.shutdown();
	}
}
