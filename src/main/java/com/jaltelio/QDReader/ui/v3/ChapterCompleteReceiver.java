/*
 * Relays a chapter's download result to TextReadActivity. Intents for another book, intents
 * without a chapter, and intents arriving while no book is open are ignored. Otherwise the message
 * helper hears of every result. A success copies the download flag and cached size into the
 * activity's own chapter entry. The page view gets the chapter together with the success flag.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jaltelio.QDReader.model.ChapterItem;

/**
 * ACTION_CHAPTER_COMPLETE for the open book: the stored chapter takes the new download state and
 * the page view reloads the chapter if it is the one on screen.
 */
final class ChapterCompleteReceiver extends BroadcastReceiver
{
  final TextReadActivity activity;

  ChapterCompleteReceiver(TextReadActivity paramTextReadActivity)
  {
    this.activity = paramTextReadActivity;
  }

  @Override
  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    int i = paramIntent.getIntExtra("QDBookId", -1);
    ChapterItem localChapterItem1 = (ChapterItem)paramIntent.getParcelableExtra("Chapter");
    // A missing success extra counts as a failure.
    boolean bool = paramIntent.getBooleanExtra("IsSucess", false);
    if ((this.activity.book == null) || (i != this.activity.book.qdBookId) || (localChapterItem1 == null))
      return;
    if (this.activity.messageHelper != null)
      this.activity.messageHelper.onChapterComplete(localChapterItem1);
    if ((bool) && (this.activity.chapterMap != null))
    {
      // The entry is updated in place rather than replaced, so the object the activity holds in
      // chapterMap stays the same.
      ChapterItem localChapterItem2 = (ChapterItem)this.activity.chapterMap.get(localChapterItem1.chapterId);
      if (localChapterItem2 != null)
      {
        localChapterItem2.isDownloaded = localChapterItem1.isDownloaded;
        localChapterItem2.cachedSize = localChapterItem1.cachedSize;
      }
    }
    // The page view is told on failure as well, with bool false.
    if (this.activity.readView != null)
      this.activity.readView.onChapterDownloaded(localChapterItem1, bool);
  }
}
