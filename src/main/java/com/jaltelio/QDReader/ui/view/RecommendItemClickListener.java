package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the book behind a tapped item in the owner's gallery JSON and always records a tracking
 * event for the tap.
 */
final class RecommendItemClickListener
  implements AdapterView.OnItemClickListener
{
  final CompleteView owner;

  RecommendItemClickListener(CompleteView paramCompleteView)
  {
    this.owner = paramCompleteView;
  }

  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    int i;
    try
    {
      // A missing entry or a missing "BookId" throws, and the catch sets the id to 0.
      i = this.owner.galleryData.getJSONObject(paramInt).getInt("BookId");
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      i = 0;
    }
    // Ids of 0 or less are not opened, but the tracking call below still runs.
    if (i > 0)
      this.owner.openBook(i);
    this.owner.bookStoreActivity.trackEvent("GetCoverRecommend", "", String.valueOf(paramInt), "GetBook",
        String.valueOf(i), this.owner.bookStoreActivity.pageTracker.pageName);
  }
}
