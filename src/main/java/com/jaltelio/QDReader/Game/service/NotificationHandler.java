/*
 * Updates per-download notifications for GameService from messages whose obj is a package name
 * used to find the task; messages without obj or without a matching task are ignored. Code 1
 * carries a percent in arg1, 2 removes the task and cancels its notification, and 3 removes it and
 * turns the notification into a failure notice.
 */
package com.jaltelio.QDReader.Game.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.jaltelio.QDReader.cpa.CPAActivity;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader_C128373.R;

import java.io.File;

final class NotificationHandler
  extends Handler
{
  final GameService gameService;
  
  NotificationHandler(GameService service)
  {
    this.gameService = service;
  }
  
  @Override
  public final void handleMessage(Message message)
  {
    if (message.obj == null) {
      return;
    }
    String packageName = message.obj.toString();
    NotificationInfo info = GameService.findTaskByPackage(this.gameService, packageName);
    if (info == null) {
      return;
    }
    switch (message.what)
    {
    default: 
      return;
    case 1: 
    {
      int percent = message.arg1;
      String logText = "GameService handler 1 更新进度:" + percent;
      // Below 100 only the custom layout's rate text and bar change; 100 or more switches the
      // notification to its finished state.
      if (percent < 100)
      {
        RemoteViews contentView = info.notification.contentView;
        contentView.setTextViewText(R.id.rate, String.valueOf(percent) + "%");
        contentView.setProgressBar(R.id.progress, 100, percent, false);
        GameService.getNotificationManager(this.gameService).notify(info.notificationId, info.notification);
        return;
      }
      // download complete: turn the notification into an install shortcut
      info.notification.flags = 16;
      info.notification.contentView = null;
      // The download directory is concatenated directly, so it must end with a separator; for
      // example /sdcard/dl/ plus com.example.game gives /sdcard/dl/com.example.game.apk.
      File apkFile = new File(BaseApplication.getInstance().getSettingsHelper().getDownloadDirectory() + packageName + ".apk");
      Intent installIntent = new Intent();
      // 268435456 is FLAG_ACTIVITY_NEW_TASK, needed to start an activity from a service context.
      installIntent.addFlags(268435456);
      installIntent.setAction("android.intent.action.VIEW");
      installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      // getUriForFile needs a provider registered under this authority whose configured paths
      // cover the apk file.
      installIntent.setDataAndType(FileProvider.getUriForFile(this.gameService, "com.jaltelio.QDReader.files", apkFile), "application/vnd.android.package-archive");
      PendingIntent pendingIntent = PendingIntent.getActivity(this.gameService, 0, installIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
      info.notification.setLatestEventInfo(this.gameService, info.taskName + "下载完成", "文件已下载完毕，点击安装", pendingIntent);
      GameService.getNotificationManager(this.gameService).notify(info.notificationId, info.notification);
      return;
    }
    case 2: 
      GameService.removeTask(this.gameService, info.downloadUrl);
      GameService.cancelNotification(this.gameService, info);
      return;
    case 3: 
    {
      // The task is dropped before the notice is built, so info stays reachable only through this
      // local reference.
      GameService.removeTask(this.gameService, info.downloadUrl);
      Toast.makeText(this.gameService, "下载" + info.taskName + "失败，请检查网络", 0).show();
      info.notification.flags = 16;
      info.notification.contentView = null;
      Intent retryIntent = new Intent(this.gameService, CPAActivity.class);
      PendingIntent pendingIntent = PendingIntent.getActivity(this.gameService, 0, retryIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
      info.notification.setLatestEventInfo(this.gameService, "下载" + info.taskName + "失败", "请检查网络后请重试", pendingIntent);
      GameService.getNotificationManager(this.gameService).notify(info.notificationId, info.notification);
      return;
    }
    }
  }
}
