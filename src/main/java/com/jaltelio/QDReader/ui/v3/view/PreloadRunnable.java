package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.core.book.ChapterLoader;

final class PreloadRunnable implements Runnable
  {
    PreloadRunnable(BookDirectoryView bookDirectoryView)
    {
    	owner = bookDirectoryView;
    }
    
    BookDirectoryView owner;
    @Override
    public final void run()
    {
      // Order matters. The state is saved only after preload returns, and message 1 is sent last,
      // so the handler sees the saved state.
      new ChapterLoader(owner.activity.settings.fontConfig, owner.activity, owner.activity.getDataAccess(), owner.layoutWidth).preload();
      owner.activity.settings.state = 1;
      owner.activity.getDataAccess().updateSettings(owner.activity.settings);
      owner.handler.sendEmptyMessage(1);
    }
  }
