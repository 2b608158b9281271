package com.jaltelio.QDReader.core.book;

import com.jaltelio.QDReader.DataAccess.DataAccessHelper;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;

/**
 * Stores the chapters a txt book was split into by its paginator (the reader's chapter names) in
 * the txtchapter table, so the directory can list them without opening the file again.
 */
public final class ChapterLoader
{
  final TextReadActivity activity;
  final DataAccessHelper dataAccess;

  public ChapterLoader(TextReadActivity activity, DataAccessHelper dataAccess)
  {
    this.activity = activity;
    this.dataAccess = dataAccess;
  }

  public final void preload()
  {
    String[] names = this.activity.readView.getChapterNames();
    if (names != null)
      this.dataAccess.saveTxtChapters(this.activity.bookId, names);
  }
}
