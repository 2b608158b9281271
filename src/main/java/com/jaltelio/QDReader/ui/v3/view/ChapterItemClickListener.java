/*
 * Opens the book behind a tapped row of the FindView list by reading BookId from the JSON object
 * at that position in owner.pointData. openBook runs only for a positive id. A missing entry or
 * field counts as 0, so nothing opens, but the tap is still tracked with its position and id.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

final class ChapterItemClickListener
  implements AdapterView.OnItemClickListener
{
  final FindView owner;

  ChapterItemClickListener(FindView paramFindView)
  {
    this.owner = paramFindView;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    JSONObject localJSONObject;
    int i;
    try
    {
      localJSONObject = this.owner.pointData.getJSONObject(paramInt);
      i = localJSONObject.getInt("BookId");
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      i = 0;
    }
    if (i > 0)
      this.owner.openBook(i);
    this.owner.activity.trackEvent("FindViewGallery", "", String.valueOf(paramInt), "GetBook", String.valueOf(i), this.owner.activity.pageTracker.pageName);
  }
}
