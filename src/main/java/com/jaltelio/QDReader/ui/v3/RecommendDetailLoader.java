/*
 * Loads one page of recommended books for the activity's channel, keeps the parsed reply on the
 * activity, and posts it to the activity's handler as message 1.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

final class RecommendDetailLoader
  implements Runnable
{
  final ChannelActivity activity;

  RecommendDetailLoader(ChannelActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    // The group id is fixed at 129, while pageIndex and channelId are read from the activity at
    // run time.
    String url = "http://api.bookstore.example/BookStoreAPI/GetRecommendDetail.ashx?GroupId=129&PageIndex=" + this.activity.pageIndex + "&ChannelId=" + this.activity.channelId;
    String str = com.jaltelio.QDReader.download.NetworkUtil.get(ChannelActivity.getActivityContext(this.activity), url);
    // A null reply, invalid JSON or a nonzero Result sends no message, though response is already
    // replaced once the JSON parses.
    if (str != null)
    {
      try
      {
        this.activity.response = new JSONObject(str);
        if (this.activity.response.optInt("Result") == 0)
        {
          Message message = new Message();
          message.what = 1;
          message.obj = this.activity.response;
          this.activity.handler.sendMessage(message);
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
  }
}
