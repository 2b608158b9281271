/*
 * Reloads the shelf's category list in place, creating it only when absent, then signals the
 * manager's handler with message 0.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

final class BookShelfRefresher
  implements Runnable
{
  final BookShelfManager manager;

  BookShelfRefresher(BookShelfManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final void run()
  {
    if (this.manager.books != null)
      this.manager.books.clear();
    else
      this.manager.books = new ArrayList();
    ArrayList books = this.manager.books;
    com.jaltelio.QDReader.DataAccess.DataAccessHelper dataAccess = this.manager.getDataAccess();
    this.manager.shelfHelper.prepareReload();
    books.addAll(dataAccess.loadCategories());
    Handler handler = this.manager.handler;
    new Message();
    // Message 0 is sent only after addAll, so the handler sees the filled list.
    handler.sendMessage(Message.obtain(this.manager.handler, 0));
  }
}
