/*
 * Downloads game packages one at a time in a started service, each with its own progress
 * notification. A download intent becomes a NotificationInfo appended to downloadQueue under its
 * lock, and a worker thread running DownloadRunnable is started only when the queue was empty.
 * downloadApk fetches the file over HTTP and reports to the handler by message code: 1 for
 * progress with the percent in arg1, 2 for success and 3 for failure, each with the package name
 * as obj. removeTask drops a finished task and starts the next head, so each task runs after the
 * one before it leaves the queue.
 */
package com.jaltelio.QDReader.Game.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.webkit.URLUtil;
import android.widget.RemoteViews;

import com.jaltelio.QDReader.util.AppSettings;
import com.jaltelio.QDReader.Game.GameDetailActivity;
import com.jaltelio.QDReader.download.NetworkUtil;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader_C128373.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.LinkedList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;

public class GameService extends Service
{
	private NotificationManager notificationManager;
	LinkedList downloadQueue = new LinkedList();
	/**
	 * Incremented before each new task, so the first task gets id 2; the value serves as both the
	 * notification id and the PendingIntent request code.
	 */
	int taskCounter = 1;
	private Handler handler = new NotificationHandler(this);

	static NotificationManager getNotificationManager(GameService paramGameService)
	{
		return paramGameService.notificationManager;
	}

	@Override
	public IBinder onBind(Intent arg0)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		notificationManager = ((NotificationManager) getSystemService("notification"));
	}

	@Override
	public void onStart(Intent paramIntent, int paramInt)
	{
		super.onStart(paramIntent, paramInt);
		if (paramIntent != null)
		{
			if ("com.jaltelio.QDReader.ACTION_DOWNLOAD_GAME".equalsIgnoreCase(paramIntent.getAction()))
			{
				// Tasks are identified by this package name, compared without regard to case,
				// rather than by the download URL.
				String str1 = paramIntent.getStringExtra("PackageName");
				synchronized (this.downloadQueue)
				{
					// skip packages that are already queued
					for (int j = 0; j < this.downloadQueue.size(); j++)
					{
						NotificationInfo localNotificationInfo = (NotificationInfo) this.downloadQueue.get(j);
						if ((localNotificationInfo != null) && (localNotificationInfo.downloadUrl != null) && (localNotificationInfo.downloadUrl.equalsIgnoreCase(str1)))
							return;
					}
					taskCounter += 1;
					NotificationInfo localNotificationInfo1 = new NotificationInfo(this);
					// The fields are filled from differently named extras: filePath takes the
					// download URL, downloadUrl takes the package name, and progress takes the
					// game id, defaulting to 0.
					localNotificationInfo1.filePath = paramIntent.getStringExtra("Url");
					localNotificationInfo1.downloadUrl = paramIntent.getStringExtra("PackageName");
					localNotificationInfo1.notificationId = taskCounter;
					localNotificationInfo1.progress = paramIntent.getIntExtra("GameId", 0);
					localNotificationInfo1.taskName = paramIntent.getStringExtra("GameName");
					String str2 = "正在下载:" + localNotificationInfo1.taskName;
					long l = System.currentTimeMillis();
					Notification localNotification = new Notification(R.drawable.icon, str2, l);
					localNotification.flags = 2;
					RemoteViews localRemoteViews = new RemoteViews(getPackageName(), R.layout.download_notification_layout);
					localRemoteViews.setTextViewText(R.id.fileName, "正在下载:" + localNotificationInfo1.taskName);
					localNotification.contentView = localRemoteViews;
					Intent localIntent = new Intent(this, GameDetailActivity.class);
					localIntent.putExtra("gameId", String.valueOf(localNotificationInfo1.progress));
					// Using the task id as the request code keeps each task's PendingIntent
					// separate, so FLAG_UPDATE_CURRENT does not overwrite another task's gameId
					// extra.
					PendingIntent localPendingIntent = PendingIntent.getActivity(this, localNotificationInfo1.notificationId, localIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
					localNotification.contentIntent = localPendingIntent;
					notificationManager.notify(localNotificationInfo1.notificationId, localNotification);
					localNotificationInfo1.notification = localNotification;
					downloadQueue.add(localNotificationInfo1);
					// notify needs the monitor held by the enclosing synchronized block, or it
					// throws IllegalMonitorStateException.
					this.downloadQueue.notify();
					// A size of 1 means the queue was empty before this add, so no worker is
					// running; otherwise removeTask starts this task later.
					if (downloadQueue.size() == 1)
						new Thread(new DownloadRunnable(this, localNotificationInfo1)).start();
					return;
				}
			}
			else
				if ("com.jaltelio.QDReader.ACTION_STOP_GAME".equalsIgnoreCase(paramIntent.getAction()));
		}

	}

	/**
	 * Runs on the worker thread and does not throw: each failure, including exceptions, ends with
	 * a code 3 message, and only reaching the end of the stream without an exception sends code 2.
	 */
	static void downloadApk(GameService paramGameService, NotificationInfo paramNotificationInfo)
	{
		int i = 0;
		String str1 = paramNotificationInfo.filePath;
		boolean bool = URLUtil.isNetworkUrl(str1);
		InputStream localInputStream1 = null;
		FileOutputStream localFileOutputStream = null;
		try
		{
			if (!bool)
			{
				Message localMessage = new Message();
				localMessage.what = 3;
				localMessage.obj = paramNotificationInfo.downloadUrl;
				paramGameService.handler.sendMessage(localMessage);
				return;
			}

			// The package name becomes part of a file path below, so a name with a path separator
			// or a NUL character is refused.
			if (!isPlainFileName(paramNotificationInfo.downloadUrl))
			{
				Message localMessage = new Message();
				localMessage.what = 3;
				localMessage.obj = paramNotificationInfo.downloadUrl;
				paramGameService.handler.sendMessage(localMessage);
				return;
			}

			HttpResponse response = ((HttpClient) NetworkUtil.getHttpClient(paramGameService))
					.execute(NetworkUtil.buildRequest(str1, paramGameService, false));
			if (response.getStatusLine().getStatusCode() != 200)
			{
				Message localMessage = new Message();
				localMessage.what = 3;
				localMessage.obj = paramNotificationInfo.downloadUrl;
				paramGameService.handler.sendMessage(localMessage);
				return;
			}
			HttpEntity entity = response.getEntity();
			if (entity == null)
			{
				Message localMessage = new Message();
				localMessage.what = 3;
				localMessage.obj = paramNotificationInfo.downloadUrl;
				paramGameService.handler.sendMessage(localMessage);
				return;
			}
			localInputStream1 = entity.getContent();
			if (localInputStream1 == null)
			{
				throw new RuntimeException("stream is null");
			}
			long contentLength = entity.getContentLength();
			// A zero length becomes 1 so the percent calculation below is not divided by zero.
			if (contentLength == 0L)
				contentLength = 1L;

			// Data goes to <download directory><package>.apk.tmp and is renamed to .apk only after
			// the stream ends, so a partial file never carries the .apk name.
			String str4 = BaseApplication.getInstance().getSettingsHelper().getDownloadDirectory() + paramNotificationInfo.downloadUrl + ".apk.tmp";
			File file = new File(str4);
			String str5 = "下载路径:" + file.getAbsolutePath();
			localFileOutputStream = new FileOutputStream(file);
			byte[] arrayOfByte = new byte[102400];
			int k = 0;
			int total = 0;
			do
			{
				k++;
				int read = localInputStream1.read(arrayOfByte);
				if (read <= 0)
					break;
				localFileOutputStream.write(arrayOfByte, 0, read);
				total += read;
				// Percent of bytes so far: for example, 1,048,576 of 4,194,304 bytes gives 25. A
				// message is sent only when the percent rises or is 100, so each 100 KB read adds
				// at most one message.
				int n = (int) ((float) total / (float) contentLength * 100.0F);
				if ((i < n) || (n == 100))
				{
					Message localMessage1 = new Message();
					localMessage1.what = 1;
					localMessage1.arg1 = n;
					localMessage1.obj = paramNotificationInfo.downloadUrl;
					paramGameService.handler.sendMessage(localMessage1);
					i = n;
				}
				if (k % 100 != 0)
					continue;
				String str6 = "当前进度:" + total / 1024 + "k/" + contentLength / 1024L + "k";
			}
			while (true);
			localInputStream1.close();
			localFileOutputStream.close();
			File apkFile = new File(BaseApplication.getInstance().getSettingsHelper().getDownloadDirectory() + paramNotificationInfo.downloadUrl + ".apk");
			file.renameTo(apkFile);
		}
		catch (Exception localException)
		{
			// Both streams are closed here because the close calls at the end of the try are
			// skipped when an exception is thrown.
			localException.printStackTrace();
			AppSettings.close(localInputStream1);
			AppSettings.close(localFileOutputStream);
			Message message = new Message();
			message.what = 3;
			message.obj = paramNotificationInfo.downloadUrl;
			paramGameService.handler.sendMessage(message);
			AppSettings.reportError(localException.toString(), BaseApplication.getInstance());
			return;
		}
		Message message = new Message();
		message.what = 2;
		message.obj = paramNotificationInfo.downloadUrl;
		paramGameService.handler.sendMessage(message);
	}

	/**
	 * Returns true when the name can be used as a single file-name component; a null name passes.
	 */
	private static boolean isPlainFileName(String name)
	{
		if (name == null)
			return true;
		return name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf(File.separatorChar) < 0 && name.indexOf('\0') < 0;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * Returns the first task whose package name matches without regard to case, or null if none
	 * does.
	 */
	static NotificationInfo findTaskByPackage(GameService paramGameService, String paramString)
	{
		for (int j = 0; j < paramGameService.downloadQueue.size(); j++)
		{
			NotificationInfo localNotificationInfo = (NotificationInfo) paramGameService.downloadQueue.get(j);
			if (localNotificationInfo.downloadUrl.equalsIgnoreCase(paramString))
				return localNotificationInfo;
		}
		return null;
	}

	static void removeTask(GameService paramGameService, String paramString)
	{
		synchronized (paramGameService.downloadQueue)
		{
			// The loop does not break, so i ends at the last matching index; onStart refuses
			// duplicate package names, so there is normally one match.
			int i = -1;
			for (int j = 0; j < paramGameService.downloadQueue.size(); j++)
			{
				NotificationInfo localNotificationInfo = (NotificationInfo) paramGameService.downloadQueue.get(j);
				if (!localNotificationInfo.downloadUrl.equalsIgnoreCase(paramString))
					continue;
				i = j;
			}
			if (i >= 0)
			{
				paramGameService.downloadQueue.remove(i);
				paramGameService.downloadQueue.notify();
				// the queue runs one task at a time: the next one starts when this one is gone
				if (paramGameService.downloadQueue.size() > 0)
					new Thread(new DownloadRunnable(paramGameService, (NotificationInfo) paramGameService.downloadQueue.getFirst())).start();
			}
		}
	}

	static void cancelNotification(GameService paramGameService, NotificationInfo paramNotificationInfo)
	{
		// Cancels by the task's own id, which leaves other tasks' notifications in place.
		paramGameService.notificationManager.cancel(paramNotificationInfo.notificationId);
	}
}
