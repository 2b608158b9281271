package com.jaltelio.QDReader.service.download;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.jaltelio.QDReader.model.ChapterItem;

import java.util.ArrayList;

/**
 * Background downloads: ACTION_DOWNLOAD_BOOK (QDBookId, BookName) queues the whole book,
 * ACTION_DOWNLOAD_CHAPTERS (QDBookId, ChapterList) the listed chapters. While it runs,
 * DownloadReceiver pauses the queue when the screen goes off and sets the login cookie.
 */
public class DownloadService extends Service
{
	public static final String ACTION_DOWNLOAD_BOOK = "com.jaltelio.QDReader.ACTION_DOWNLOAD_BOOK";
	public static final String ACTION_DOWNLOAD_CHAPTERS = "com.jaltelio.QDReader.ACTION_DOWNLOAD_CHAPTERS";

	DownloadQueueManager downloadController;
	private DownloadReceiver receiver;

	@Override
	public void onCreate()
	{
		super.onCreate();
		downloadController = DownloadQueueManager.getInstance();
		receiver = new DownloadReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE");
		registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if (intent != null && intent.getAction() != null)
		{
			int bookId = intent.getIntExtra("QDBookId", -1);
			String name = intent.getStringExtra("BookName");
			if (bookId > 0 && downloadController.getTask(bookId) == null)
			{
				if (ACTION_DOWNLOAD_BOOK.equals(intent.getAction()))
					downloadController.addTask(new DownloadTask(bookId, name == null ? "" : name, null));
				else if (ACTION_DOWNLOAD_CHAPTERS.equals(intent.getAction()))
				{
					ArrayList<ChapterItem> chapters = intent.getParcelableArrayListExtra("ChapterList");
					if (chapters != null)
						downloadController.addTask(new DownloadTask(bookId, name == null ? "" : name, chapters));
				}
			} else if (bookId > 0 && ACTION_DOWNLOAD_CHAPTERS.equals(intent.getAction()))
			{
				// the book already has a task: a chapter list task takes the new chapters at its end
				// (a whole-book task fetches them anyway)
				DownloadTask running = downloadController.getTask(bookId);
				ArrayList<ChapterItem> chapters = intent.getParcelableArrayListExtra("ChapterList");
				if (running != null && running.chapters != null && chapters != null)
					synchronized (running.chapters)
					{
						for (int i = 0; i < chapters.size(); i++)
							if (!downloadController.isDownloading(chapters.get(i).chapterId))
								running.chapters.add(chapters.get(i));
					}
			}
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy()
	{
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
