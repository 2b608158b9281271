/*
 * Opens a channel book when its list entry is tapped and records the tap, reading the book id from
 * the entry's JSON and reaching the activity through ChannelListAdapter.getActivity.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import org.json.JSONObject;

final class BookDetailClickListener
  implements View.OnClickListener
{
  final ChannelListAdapter owner;
  private final JSONObject bookJson;

  BookDetailClickListener(ChannelListAdapter owner, JSONObject bookJson)
  {
    this.owner = owner;
    this.bookJson = bookJson;
  }

  @Override
  public final void onClick(View view)
  {
    int i;
    try
    {
      i = this.bookJson.getInt("BookId");
    }
    catch (Exception e)
    {
      e.printStackTrace();
      i = 0;
    }
    // A missing or non-numeric BookId falls back to 0, so no book opens, yet the event below is
    // still tracked with "0" as its value.
    if (i > 0)
      com.jaltelio.QDReader.ui.v3.ChannelListAdapter.getActivity(this.owner).openBook2(i);
    com.jaltelio.QDReader.ui.v3.ChannelListAdapter.getActivity(this.owner).trackEvent("ChannelBody", new StringBuilder(String.valueOf(com.jaltelio.QDReader.ui.v3.ChannelListAdapter.getActivity(this.owner).channelId)).toString(), "qdbookid", "GetBook", String.valueOf(i), com.jaltelio.QDReader.ui.v3.ChannelListAdapter.getActivity(this.owner).pageTracker.pageName);
  }
}
