package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.BookInfo;

/**
 * Opens the book at the tapped cover position and always records a tracking event for the tap.
 */
final class CoverItemClickListener
  implements AdapterView.OnItemClickListener
{
  final BookStoreCompleteView owner;

  CoverItemClickListener(BookStoreCompleteView paramBookStoreCompleteView)
  {
    this.owner = paramBookStoreCompleteView;
  }

  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    int i;
    try
    {
      // Any failure here, such as a position outside groupBookList, leaves the id at 0.
      i = ((BookInfo)this.owner.groupBookList.get(paramInt)).bookId;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      i = 0;
    }
    // An id of 0 or less skips opening, but the event below is still sent, with that id.
    if (i > 0)
      this.owner.openBook(i);
    this.owner.activity.trackEvent("GetCoverComplete", String.valueOf(this.owner.siteId), String.valueOf(paramInt),
        "GetBook", String.valueOf(i), this.owner.activity.pageTracker.pageName);
  }
}
