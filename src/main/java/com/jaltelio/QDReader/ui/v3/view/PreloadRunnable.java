/*
 * Work for a background thread: it preloads chapters through a ChapterLoader, sets the book's
 * readState to 1, saves the book and then sends message 1 to the directory view's handler.
 */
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
      new ChapterLoader(owner.activity, owner.activity.getDataAccess()).preload();
      owner.activity.book.readState = 1;
      owner.activity.getDataAccess().saveBook(owner.activity.book);
      // The message is sent only after the save, so code reacting to it sees the updated book
      // state.
      owner.handler.sendEmptyMessage(1);
    }
  }
