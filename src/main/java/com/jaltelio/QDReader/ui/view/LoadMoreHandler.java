package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONArray;

/**
 * Main-thread handler for the user-center list's load-more result; only message 1 does any work.
 */
final class LoadMoreHandler extends Handler
{
  final BookStore_UserCenter_BookList owner;

  LoadMoreHandler(BookStore_UserCenter_BookList paramBookStore_UserCenter_BookList)
  {
    this.owner = paramBookStore_UserCenter_BookList;
  }

  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 0:
    default:
      return;
    case 1:
    }
    // Hides the footer's first child (GONE) and resets the load-more label before the result is
    // checked.
    this.owner.footerLayout.getChildAt(0).setVisibility(8);
    if (this.owner.loadMoreText != null)
      this.owner.loadMoreText.setText("点击加载更多");
    // arg1 of -1 means there is nothing new to show, so the list and the second footer child are
    // left unchanged.
    if (paramMessage.arg1 == -1)
      return;
    try
    {
      // A non-array object makes this cast throw, which leads to the failure toast.
      this.owner.bookJsonArray = ((JSONArray)paramMessage.obj);
      this.owner.footerLayout.getChildAt(1).setVisibility(0);
      BookStore_UserCenter_BookList.updateList(this.owner);
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      Toast.makeText(this.owner.activity, "加载失败，请检查网络", 1).show();
    }
  }
}
