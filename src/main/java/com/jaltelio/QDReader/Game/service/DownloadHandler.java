/*
 * Drives a sequential download queue for GameDownLoadService by message code. Code 1 reports
 * progress and, when arg1 equals arg2, finalizes the item and posts 2; 2 advances to the next
 * queued item or posts 0 when none remain; 5 abandons the current item and also posts 2. Codes 0
 * and -1 reset the position to -1, clear the queue, re-enable DownloadQueue and stop the service,
 * with -1 also cancelling notification 0 and notifying the listener. Code 4 only warns about
 * storage.
 */
package com.jaltelio.QDReader.Game.service;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

final class DownloadHandler
  extends Handler
{
  final GameDownLoadService downloadService;
  
  DownloadHandler(GameDownLoadService service)
  {
    this.downloadService = service;
  }
  
  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case -1: 
      DownloadQueue.getInstance().notifyListener();
      GameDownLoadService.getNotificationManager(this.downloadService).cancel(0);
      GameDownLoadService.setCurrentPosition(this.downloadService, -1);
      GameDownLoadService.getQueue(this.downloadService).clear();
      DownloadQueue.getInstance().setEnabled(true);
      this.downloadService.stopSelf();
      return;
    case 0: 
      GameDownLoadService.setCurrentPosition(this.downloadService, -1);
      GameDownLoadService.getQueue(this.downloadService).clear();
      DownloadQueue.getInstance().setEnabled(true);
      this.downloadService.stopSelf();
      return;
    case 1: 
    {
      // obj must be a DownloadItem; anything else throws ClassCastException.
      DownloadItem item = (DownloadItem)message.obj;
      // the poll task may report an item again after it was finished (and the next item started)
      if (item.finished)
        return;
      DownloadQueue.getInstance().setStatusText(item.getUrl());
      // arg1 goes into the queue-position slot and arg2 into the progress slot; both are read back
      // before refreshProgress runs and are then passed on to DownloadQueue.
      GameDownLoadService.setQueuePosition(this.downloadService, message.arg1);
      GameDownLoadService.setProgress(this.downloadService, message.arg2);
      DownloadQueue queue = DownloadQueue.getInstance();
      int position = GameDownLoadService.getQueuePosition(this.downloadService);
      int progress = GameDownLoadService.getProgress(this.downloadService);
      GameDownLoadService.refreshProgress(this.downloadService);
      queue.updateProgress(position, progress);
      // Equal arg1 and arg2, for example 2048 and 2048, marks completion; the item is flagged
      // before renaming so a late report for it returns at the top.
      if (GameDownLoadService.getQueuePosition(this.downloadService) == GameDownLoadService.getProgress(this.downloadService))
      {
        // finished: move the temporary file to its final name and continue with the next item
        DownloadQueue.getInstance().setEnabled(true);
        item.finished = true;
        new File(item.getTempFilePath()).renameTo(new File(item.getFilePath()));
        GameDownLoadService.getNotificationManager(this.downloadService).cancel(0);
        GameDownLoadService.showInstallNotification(this.downloadService, item);
        GameDownLoadService.getHandler(this.downloadService).sendEmptyMessage(2);
        return;
      }
      // While DownloadQueue reports running, the service notification is not reposted on each
      // progress step.
      if (!DownloadQueue.getInstance().isRunning()) {
        GameDownLoadService.getNotificationManager(this.downloadService).notify(0, GameDownLoadService.getNotification(this.downloadService));
      }
      return;
    }
    case 2: 
      // Position is -1 after a reset, so the first code 2 moves it to index 0.
      GameDownLoadService.setCurrentPosition(this.downloadService, GameDownLoadService.getCurrentPosition(this.downloadService) + 1);
      if (GameDownLoadService.getCurrentPosition(this.downloadService) < GameDownLoadService.getQueue(this.downloadService).size())
      {
        // A null slot starts nothing and posts no further message.
        if (GameDownLoadService.getQueue(this.downloadService).get(GameDownLoadService.getCurrentPosition(this.downloadService)) != null) {
          GameDownLoadService.startDownload(this.downloadService, (DownloadItem)GameDownLoadService.getQueue(this.downloadService).get(GameDownLoadService.getCurrentPosition(this.downloadService)));
        }
        return;
      }
      // queue exhausted
      GameDownLoadService.getHandler(this.downloadService).sendEmptyMessage(0);
      return;
    case 4: 
      Toast.makeText(GameDownLoadService.getContext(this.downloadService), "内存卡空间不足！", 5000).show();
      GameDownLoadService.getNotificationManager(this.downloadService).cancel(0);
      return;
    case 5: 
    {
      // Unlike code 1, no file is renamed and no install notification appears; the queue simply
      // moves on.
      GameDownLoadService.getNotificationManager(this.downloadService).cancel(0);
      DownloadQueue queue = DownloadQueue.getInstance();
      int position = GameDownLoadService.getQueuePosition(this.downloadService);
      int progress = GameDownLoadService.getProgress(this.downloadService);
      GameDownLoadService.refreshProgress(this.downloadService);
      queue.updateProgress(position, progress);
      DownloadQueue.getInstance().setEnabled(true);
      GameDownLoadService.getHandler(this.downloadService).sendEmptyMessage(2);
      return;
    }
    default: 
      return;
    }
  }
}
