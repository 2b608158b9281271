/*
 * Each submitPraise call starts its own thread, which requests the praise endpoint with the book's
 * and chapter's ids. If the answer parses and Result is 0, the chapter's praiseCount takes the
 * answered Count, or keeps its old value when Count is absent.
 */
package com.jaltelio.QDReader.stats;

import com.jaltelio.QDReader.download.NetworkUtil;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;

import org.json.JSONObject;

/**
 * Sends the reader's chapter praise to the server (api/Praise.ashx) in the background; the
 * chapter takes the count the server answers.
 */
public final class PageStats
{
  final TextReadActivity activity;

  public PageStats(TextReadActivity activity)
  {
    this.activity = activity;
  }

  public final void submitPraise(ChapterItem chapter)
  {
    // A null chapter sends nothing.
    if (chapter == null)
      return;
    new Thread(new PraiseRunnable(this, this.activity.book.qdBookId, chapter)).start();
  }

  static final class PraiseRunnable implements Runnable
  {
    final PageStats owner;
    final int bookId;
    final ChapterItem chapter;

    PraiseRunnable(PageStats owner, int bookId, ChapterItem chapter)
    {
      this.owner = owner;
      this.bookId = bookId;
      this.chapter = chapter;
    }

    @Override
    public final void run()
    {
      String body = NetworkUtil.get(this.owner.activity, "http://4.if.rd.example/api/Praise.ashx?bookId=" + this.bookId + "&chapterId=" + this.chapter.chapterId);
      // No answer leaves the count unchanged.
      if (body == null)
        return;
      try
      {
        JSONObject json = new JSONObject(body);
        if (json.optInt("Result", -1) == 0)
          this.chapter.praiseCount = json.optInt("Count", this.chapter.praiseCount);
      }
      catch (Exception e)
      {
        // A body that is not valid JSON is logged, and the count is left as it was.
        e.printStackTrace();
      }
    }
  }
}
