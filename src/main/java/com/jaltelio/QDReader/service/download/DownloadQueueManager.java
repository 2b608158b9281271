/*
 * Keeps one process-wide FIFO queue of book download tasks. Only the head task runs, on its own
 * thread created by startTask. addTask starts a task only when it lands in an empty queue; when
 * the head finishes or is aborted, finishTask removes it, broadcasts book completion and starts
 * the new head. The queue list also serves as the monitor for the paused flag, so pause, resume
 * and waitWhilePaused all coordinate through it, while static helpers post per-book notifications
 * and broadcast per-chapter results.
 */
package com.jaltelio.QDReader.service.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader_C128373.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public final class DownloadQueueManager
{
  /**
   * Created lazily by getInstance.
   */
  private static DownloadQueueManager instance;
  /**
   * Per-book notification templates keyed by book id, created on first use by showNotification.
   */
  private HashMap notificationMap;
  // 任务队列
  LinkedList taskQueue = new LinkedList();

  private NotificationManager notificationManager = null;

  private DownloadQueueManager()
  {
  }

  public static DownloadQueueManager getInstance()
  {
    if (null == instance)
      instance = new DownloadQueueManager();
    return instance;
  }

  /**
   * Resets the task to status 0 and appends it. The size check is made inside the same lock, so a
   * task added behind others waits until finishTask brings it to the head.
   */
  public final void addTask(DownloadTask paramDownloadTask)
  {
    paramDownloadTask.status = 0;
    boolean first;
    synchronized (this.taskQueue)
    {
      this.taskQueue.add(paramDownloadTask);
      first = this.taskQueue.size() == 1;
    }
    if (first)
    {
      startTask(paramDownloadTask);
      return;
    }
  }

  private void startTask(DownloadTask paramDownloadTask)
  {
    String str = "开始下一个任务:" + paramDownloadTask.taskName;
    DownloadTaskRunner localDownloadTaskRunner = new DownloadTaskRunner(this, paramDownloadTask);
    new Thread(localDownloadTaskRunner).start();
  }

  /**
   * Marks every queued task for the book with status -1, so isDownloading ignores it. If one of
   * them was the running head, its notification is dismissed and the next task is started;
   * otherwise the task is removed and nothing new starts.
   */
  public final void abortTask(int paramInt)
  {
    boolean bool = false;
    synchronized (this.taskQueue)
    {
      for (int i = 0; i < taskQueue.size(); i++)
      {
        DownloadTask downloadTask = (DownloadTask) this.taskQueue.get(i);
        int j = downloadTask.bookId;
        if (j == paramInt)
        {
          // the running task is always at the head of the queue
          if (i == 0)
            bool = true;
          downloadTask.status = -1;
        }
      }
    }
    if (bool)
    {
      DownloadNotifier.getInstance().dismissNotification();
      finishTask(paramInt, true);
      return;
    }
    finishTask(paramInt, false);
  }

  /**
   * Guarded by the taskQueue lock. It is true between a screen-off and the next screen-on
   * broadcast.
   */
  private boolean paused;

  /** The screen went off: the running task holds before its next chapter. */
  public final void pauseDownloads()
  {
    synchronized (this.taskQueue)
    {
      paused = true;
    }
  }

  public final void resumeDownloads()
  {
    synchronized (this.taskQueue)
    {
      paused = false;
      this.taskQueue.notifyAll();
    }
  }

  /**
   * Blocks the calling thread while paused and wakes on the notifyAll in resumeDownloads. An
   * interrupt ends the wait early, even if downloads are still paused.
   */
  final void waitWhilePaused()
  {
    synchronized (this.taskQueue)
    {
      while (paused)
      {
        try
        {
          this.taskQueue.wait();
        }
        catch (InterruptedException e)
        {
          return;
        }
      }
    }
  }

  /** A queued or running task holds this chapter. */
  public final boolean isDownloading(int chapterId)
  {
    synchronized (this.taskQueue)
    {
      for (int i = 0; i < this.taskQueue.size(); i++)
      {
        DownloadTask task = (DownloadTask)this.taskQueue.get(i);
        // Aborted tasks and tasks without a chapter list are skipped.
        if (task.status < 0 || task.chapters == null)
          continue;
        for (int j = 0; j < task.chapters.size(); j++)
        {
          if (((ChapterItem)task.chapters.get(j)).chapterId == chapterId)
            return true;
        }
      }
    }
    return false;
  }

  public final DownloadTask getTask(int paramInt)
  {
    synchronized (this.taskQueue)
    {
      Iterator localIterator = this.taskQueue.iterator();
      while (localIterator.hasNext())
      {
        DownloadTask localDownloadTask = (DownloadTask)localIterator.next();
        int i = localDownloadTask.bookId;
        if (i == paramInt)
          return localDownloadTask;
      }
    }
    return null;
  }

  /**
   * Finishes the book's task and moves the queue on to its next task.
   */
  static void onTaskFinished(DownloadQueueManager paramDownloadQueueManager, int paramInt)
  {
    paramDownloadQueueManager.finishTask(paramInt, true);
  }

  /**
   * Finds the book's task (the last match if several share the id), removes it, and takes the new
   * head only when the flag is true. The completion notifier thread and the completion broadcast
   * run even if no task was found, and the next task starts outside the lock.
   */
  private void finishTask(int paramInt, boolean paramBoolean)
  {
    DownloadTask localDownloadTask = null;
    synchronized (this.taskQueue)
    {
      Iterator localIterator = this.taskQueue.iterator();
      while (localIterator.hasNext())
      {
        DownloadTask localDownloadTask2 = (DownloadTask)localIterator.next();
        if (localDownloadTask2.bookId == paramInt)
          localDownloadTask = localDownloadTask2;
      }
    }
    DownloadTask localDownloadTask3 = null;
    synchronized (this.taskQueue)
    {
      if (localDownloadTask != null)
        this.taskQueue.remove(localDownloadTask);
      if ((this.taskQueue.size() > 0) && (paramBoolean))
        localDownloadTask3 = (DownloadTask)this.taskQueue.get(0);
    }
    CompletionNotifier localCompletionNotifier = new CompletionNotifier(this, paramInt);
    new Thread(localCompletionNotifier).start();
    Intent localIntent = new Intent("com.jaltelio.QDReader.ACTION_BOOK_DOWNLOAD_COMPLETED");
    localIntent.putExtra("QDBookId", paramInt);
    BaseApplication.getInstance().sendBroadcast(localIntent);
    if (localDownloadTask3 != null)
    {
      startTask(localDownloadTask3);
    }
  }

  /**
   * Keeps one template per book for its icon and ticker text, then builds a fresh notification
   * with the given title and text that opens MainGroupActivity. Because the book id is used as the
   * notification id, each post replaces the earlier one for the same book.
   */
  static void showNotification(DownloadQueueManager paramDownloadQueueManager, int paramInt, String paramString1, String paramString2, String paramString3)
  {
    BaseApplication localBaseApplication = BaseApplication.getInstance();
    if (paramDownloadQueueManager.notificationMap == null)
      paramDownloadQueueManager.notificationMap = new HashMap();
    if (paramDownloadQueueManager.notificationManager == null)
      paramDownloadQueueManager.notificationManager = (NotificationManager)localBaseApplication.getSystemService("notification");
    if (!paramDownloadQueueManager.notificationMap.containsKey(paramInt))
    {
      Notification notification = new Notification(R.drawable.icon, paramString1, System.currentTimeMillis());
      notification.icon = R.drawable.icon;
      notification.flags = 16;
      paramDownloadQueueManager.notificationMap.put(paramInt, notification);
    }
    Notification localNotification = (Notification)paramDownloadQueueManager.notificationMap.get(paramInt);
    Intent localIntent = new Intent(localBaseApplication, MainGroupActivity.class);
    PendingIntent localPendingIntent = PendingIntent.getActivity(localBaseApplication, 0, localIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    localNotification = new Notification.Builder(localBaseApplication).setSmallIcon(localNotification.icon).setTicker(localNotification.tickerText).setContentTitle(paramString2).setContentText(paramString3).setContentIntent(localPendingIntent).setAutoCancel(true).build();
    paramDownloadQueueManager.notificationManager.notify(paramInt, localNotification);
  }

  /**
   * Saves the chapter's status only on success, under the current user id. The broadcast with the
   * book id, the chapter and the result flag is always sent.
   */
  static void notifyChapterComplete(boolean paramBoolean, int paramInt, ChapterItem paramChapterItem)
  {
    if (paramBoolean)
      ChapterCache.saveChapterStatus(paramInt, BaseApplication.getInstance().getQdUserId(), paramChapterItem);
    Intent localIntent = new Intent("com.jaltelio.QDReader.ACTION_CHAPTER_COMPLETE");
    localIntent.putExtra("QDBookId", paramInt);
    localIntent.putExtra("Chapter", paramChapterItem);
    localIntent.putExtra("IsSucess", paramBoolean);
    BaseApplication.getInstance().sendBroadcast(localIntent);
  }
}
