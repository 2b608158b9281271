/*
 * Touch listener for the user-center book list that triggers the owner's static loadMoreBooks
 * helper on every touch event it receives.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.MotionEvent;
import android.view.View;

final class BookListTouchListener
  implements View.OnTouchListener
{
  final BookStore_UserCenter_BookList owner;

  BookListTouchListener(BookStore_UserCenter_BookList paramBookStore_UserCenter_BookList)
  {
    this.owner = paramBookStore_UserCenter_BookList;
  }

  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    if (BookStore_UserCenter_BookList.loadMoreBooks(this.owner) != null)
      BookStore_UserCenter_BookList.loadMoreBooks(this.owner);
    // Returning false leaves the touch unconsumed, so the view's normal scrolling and click
    // handling still run.
    return false;
  }
}
