package com.jaltelio.QDReader.ui.v3;

/**
 * Opens the directory at the chapter being read (the OpenDir extra).
 */
final class OpenDirRunnable implements Runnable
{
  final TextReadActivity activity;

  OpenDirRunnable(TextReadActivity paramTextReadActivity)
  {
    this.activity = paramTextReadActivity;
  }

  @Override
  public final void run()
  {
    if ((!this.activity.isFinishing()) && (this.activity.readView.chapterPage != null))
      this.activity.showCatalog(this.activity.readView.chapterPage.getPageIndex());
  }
}
