/*
 * Checks network, book owner and login for VIP chapters, in that order, before starting
 * DownloadService with one intent for a whole chapter list. The queued set of chapter ids is the
 * state its methods share: startDownload adds ids once the service is started, enqueueChapter
 * skips ids already there, onChapterComplete removes one and release empties it. showChapter
 * decides which chapters from the reader's list may be queued.
 */
package com.jaltelio.QDReader.ui.helper;

import android.content.Intent;

import com.jaltelio.QDReader.download.NetworkUtil;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.service.download.DownloadService;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.v3.HelperCallback;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Hands the reader's chapter downloads to DownloadService (ACTION_DOWNLOAD_CHAPTERS). A chapter
 * already handed on is not queued again until its completion broadcast has arrived. Problems are
 * reported through the callback: -1 login needed, -2 no network, -3 the book belongs to another
 * user.
 */
public final class BookDownloader
{
  TextReadActivity activity;
  HelperCallback callback;
  /**
   * Chapter ids handed to the service and not yet reported back through onChapterComplete.
   */
  HashSet<Integer> queued = new HashSet<Integer>();

  public BookDownloader(TextReadActivity paramTextReadActivity, HelperCallback paramHelperCallback)
  {
    this.activity = paramTextReadActivity;
    this.callback = paramHelperCallback;
  }

  public final void enqueueChapter(int paramInt, ChapterItem paramChapterItem)
  {
    // A null chapter or one still in flight is dropped silently, with no status reported.
    if ((paramChapterItem == null) || (this.queued.contains(paramChapterItem.chapterId)))
      return;
    ArrayList localArrayList = new ArrayList();
    localArrayList.add(paramChapterItem);
    startDownload(paramInt, localArrayList);
  }

  public final void startDownload(int paramInt, ArrayList paramArrayList)
  {
    // A null or empty list returns before any check, so no status is reported for it.
    if ((paramArrayList == null) || (paramArrayList.size() == 0))
      return;
    if (!NetworkUtil.isNetworkAvailable(this.activity))
    {
      this.callback.onStatus(-2);
      return;
    }
    long userId = this.activity.application.getQdUserId();
    // A book with userId 0 or less counts as unowned and passes; otherwise it must match the
    // signed-in user's id, which is also sent with the intent.
    if ((this.activity.book.userId > 0L) && (this.activity.book.userId != userId))
    {
      this.callback.onStatus(-3);
      return;
    }
    for (int i = 0; i < paramArrayList.size(); i++)
    {
      // A single VIP chapter while logged out rejects the whole list with -1, and nothing is sent
      // or queued.
      if ((((ChapterItem)paramArrayList.get(i)).isVip != 0) && (!BaseActivity.isLoggedIn()))
      {
        this.callback.onStatus(-1);
        return;
      }
    }
    Intent localIntent = new Intent("com.jaltelio.QDReader.ACTION_DOWNLOAD_CHAPTERS");
    localIntent.setClass(this.activity, DownloadService.class);
    localIntent.putExtra("QDBookId", paramInt);
    localIntent.putParcelableArrayListExtra("ChapterList", paramArrayList);
    localIntent.putExtra("QDUserId", userId);
    this.activity.startService(localIntent);
    // Ids are recorded only after startService, so a list rejected by the checks above can be sent
    // again later.
    for (int i = 0; i < paramArrayList.size(); i++)
      this.queued.add(((ChapterItem)paramArrayList.get(i)).chapterId);
  }

  /**
   * A chapter picked in the directory: free chapters and VIP chapters on the bought list
   * (positionArray) are queued, and with autoNext the following chapter as well.
   */
  public final void showChapter(int paramInt, ChapterItem paramChapterItem, boolean paramBoolean)
  {
    if (canQueue(paramChapterItem))
      enqueueChapter(this.activity.book.qdBookId, paramChapterItem);
    // paramInt is the picked chapter's index in activity.chapters; the bound skips a successor
    // past the end, e.g. index 9 of 10 chapters has none.
    if ((paramBoolean) && (this.activity.chapters != null) && (paramInt + 1 < this.activity.chapters.size()))
    {
      ChapterItem localChapterItem = (ChapterItem)this.activity.chapters.get(paramInt + 1);
      // Only the following chapter is tested for isDownloaded; the picked chapter is queued
      // whatever its download state.
      if ((localChapterItem.isDownloaded == 0) && (canQueue(localChapterItem)))
        enqueueChapter(this.activity.book.qdBookId, localChapterItem);
    }
  }

  private boolean canQueue(ChapterItem paramChapterItem)
  {
    if (paramChapterItem.isVip == 0)
      return true;
    // binarySearch needs positionArray sorted ascending; a negative result means the chapter id is
    // not on the bought list.
    return (this.activity.positionArray != null) && (Arrays.binarySearch(this.activity.positionArray, paramChapterItem.chapterId) >= 0);
  }

  public final void onChapterComplete(ChapterItem paramChapterItem)
  {
    if (paramChapterItem != null)
      this.queued.remove(paramChapterItem.chapterId);
  }

  public final void release()
  {
    this.queued.clear();
  }
}
