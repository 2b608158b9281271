package com.jaltelio.QDReader.ui.v3.view;

import java.util.TimerTask;

/**
 * Saves the reading position every time the auto-save timer fires.
 */
final class AutoSaveTask extends TimerTask
{
  final ReadPageView owner;

  AutoSaveTask(ReadPageView paramReadPageView)
  {
    this.owner = paramReadPageView;
  }

  @Override
  public final void run()
  {
    this.owner.saveBookmarkPosition();
  }
}
