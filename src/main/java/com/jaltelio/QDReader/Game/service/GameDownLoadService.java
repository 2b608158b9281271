/*
 * Runs queued game downloads in a started service and shows their progress as a status-bar
 * notification. Each start intent carries a DownloadItem that is appended to queue and registered
 * in the shared DownloadQueue. The first item starts at once through beginDownload, which posts an
 * ongoing notification and hands the item and the handler to a GameFileDownloader thread. The
 * static accessors take the service as an argument and expose its private fields and steps to code
 * outside the instance, such as the handler built with this service. When a download finishes,
 * showInstallNotification replaces the progress notification with one that opens the downloaded
 * package for install.
 */
package com.jaltelio.QDReader.Game.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.jaltelio.QDReader.Game.GameDetailActivity;
import com.jaltelio.QDReader.Game.GameFileDownloader;
import com.jaltelio.QDReader_C128373.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GameDownLoadService extends Service
{
  private Context context = this;

  private NotificationManager notificationManager;

  private Notification notification;

  /**
   * Index of the item being downloaded in queue; -1 means nothing has started, which onStart uses
   * to decide whether to begin at once.
   */
  private int currentPosition = -1;
  private GameFileDownloader worker;
  private int queuePosition;
  private int progress;
  private List queue = new ArrayList();
  private int notificationId;
  private Handler handler = new DownloadHandler(this);

  @Override
  public IBinder onBind(Intent arg0)
  {
    return null;
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    notificationManager = ((NotificationManager)getSystemService("notification"));

    currentPosition = -1;
    queue.clear();
  }

  @Override
  public void onStart(Intent paramIntent, int paramInt)
  {
    super.onStart(paramIntent, paramInt);
    if (paramIntent != null) {
      // The item arrives as a Serializable extra and is kept in two places: the local queue, which
      // sets the order, and the shared map, which other code reads through getMembers.
      DownloadItem e = (DownloadItem)paramIntent.getSerializableExtra("downLoadQueueMember");
      queue.add(e);
      DownloadQueue.getInstance().addMember(e);
      // Only the first item after the service is created starts here; later intents just join the
      // queue, because currentPosition is no longer -1.
      if (currentPosition == -1) {
        currentPosition = 0;
        beginDownload((DownloadItem)queue.get(currentPosition));
      }
    }
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Stopping the service empties the shared member map, so the shared queue no longer lists
    // items from this run.
    DownloadQueue.getInstance().clearMembers();
  }

  private void beginDownload(DownloadItem e)
  {
    CharSequence charSequence = "开始下载" + e.getName();
    long l = System.currentTimeMillis();
    notification = new Notification(R.drawable.download_button, charSequence, l);
    // 2 is Notification.FLAG_ONGOING_EVENT, so the notification stays up while the download runs;
    // id 0 is shared with showInstallNotification, which replaces it.
    notification.flags = 2;
    RemoteViews localRemoteViews = new RemoteViews(context.getPackageName(), R.layout.game_download_notifyview);
    localRemoteViews.setTextViewText(R.id.fileName, "正在下载" + e.getName());
    notification.contentView = localRemoteViews;
    Intent localIntent = new Intent(this, GameDetailActivity.class);
    // The detail screen receives the save path under the gameId key.
    localIntent.putExtra("gameId", e.getSavePath());
    PendingIntent localPendingIntent = PendingIntent.getActivity(context, 0, localIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    notification.contentIntent = localPendingIntent;
    notificationManager.notify(0, notification);
    DownloadQueue.getInstance().setRunning(false);
    // the screens find the row of this URL and listen to it before any progress or failure comes
    DownloadQueue.getInstance().setStatusText(e.getUrl());
    worker = new GameFileDownloader(e, handler);
    worker.start();
    // The item leaves the shared member map once its worker has started, so the map lists only
    // items that are still waiting.
    DownloadQueue.getInstance().removeMember(e);
  }

  static Context getContext(GameDownLoadService paramGameDownLoadService) {
    return paramGameDownLoadService.context;
  }

  static NotificationManager getNotificationManager(GameDownLoadService paramGameDownLoadService) {
    return paramGameDownLoadService.notificationManager;
  }

  static Notification getNotification(GameDownLoadService paramGameDownLoadService)
  {
    return paramGameDownLoadService.notification;
  }

  static void setCurrentPosition(GameDownLoadService paramGameDownLoadService, int paramInt)
  {
    paramGameDownLoadService.currentPosition = paramInt;
  }

  static int getCurrentPosition(GameDownLoadService paramGameDownLoadService)
  {
    return paramGameDownLoadService.currentPosition;
  }

  static int getProgress(GameDownLoadService paramGameDownLoadService)
  {
    return paramGameDownLoadService.progress;
  }

  static void setProgress(GameDownLoadService paramGameDownLoadService, int paramInt)
  {
    paramGameDownLoadService.progress = paramInt;
  }

  static int getQueuePosition(GameDownLoadService paramGameDownLoadService)
  {
    return paramGameDownLoadService.queuePosition;
  }

  static void setQueuePosition(GameDownLoadService paramGameDownLoadService, int paramInt) {
    paramGameDownLoadService.queuePosition = paramInt;
  }

  static List getQueue(GameDownLoadService paramGameDownLoadService) {
    return paramGameDownLoadService.queue;
  }

  static int getNotificationId(GameDownLoadService paramGameDownLoadService)
  {
    return paramGameDownLoadService.notificationId;
  }

  static void startDownload(GameDownLoadService paramGameDownLoadService, DownloadItem paramDownloadItemEntry)
  {
    paramGameDownLoadService.beginDownload(paramDownloadItemEntry);
  }

  /** Shows the bytes done (queuePosition) of the total (progress) on the running notification. */
  static void refreshProgress(GameDownLoadService paramGameDownLoadService)
  {
    paramGameDownLoadService.notification.contentView.setProgressBar(R.id.progress, paramGameDownLoadService.progress, paramGameDownLoadService.queuePosition, false);
  }

  static Handler getHandler(GameDownLoadService paramGameDownLoadService) {
    return paramGameDownLoadService.handler;
  }

  static void showInstallNotification(GameDownLoadService paramGameDownLoadService, DownloadItem paramDownloadItemEntry) {
	String str1 = paramDownloadItemEntry.getUrl();
	String str2 = str1.substring(str1.lastIndexOf('/') + 1);
	CharSequence localCharSequence = paramDownloadItemEntry.getName() + "下载完成";
	long l = System.currentTimeMillis();
	paramGameDownLoadService.notification = new Notification(R.drawable.download_button, localCharSequence, l);
	paramGameDownLoadService.notification.flags = 16;// FLAG_AUTO_CANCEL
	RemoteViews localRemoteViews = new RemoteViews(paramGameDownLoadService.context.getPackageName(), R.layout.game_download_notifyview);
	String str3 = paramDownloadItemEntry.getDirectoryPrefix() + str2;
	// FileProvider turns the local path into a content URI under this authority, and the read
	// grant below lets the installer open it.
	Uri localUri = FileProvider.getUriForFile(paramGameDownLoadService.context, "com.jaltelio.QDReader.files", new File(str3));
	Intent localIntent = new Intent("android.intent.action.VIEW");
	localIntent.setDataAndType(localUri, "application/vnd.android.package-archive");
	localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	localRemoteViews.setTextViewText(R.id.fileName, "点击安装");
	paramGameDownLoadService.notification.contentView = localRemoteViews;
	PendingIntent localPendingIntent = PendingIntent.getActivity(paramGameDownLoadService.context, 0, localIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	paramGameDownLoadService.notification.contentIntent = localPendingIntent;
	// Notifying with id 0 again replaces the ongoing progress notification with this
	// auto-cancelling install prompt.
	paramGameDownLoadService.notificationManager.notify(0, paramGameDownLoadService.notification);
  }
}
