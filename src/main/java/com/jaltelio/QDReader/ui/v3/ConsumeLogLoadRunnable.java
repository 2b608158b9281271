/*
 * Loads one page of the user's consume log on a background thread and reports back with a message
 * whose what is 1. On success, arg1 is 0 and obj holds the Data array. When the response is null,
 * its Result is not 0, or parsing fails, arg1 is -1.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import org.json.JSONArray;
import org.json.JSONObject;

final class ConsumeLogLoadRunnable
  implements Runnable
{
  ConsumeLogLoadRunnable(BookStore_UserCenter_ConsumeLogActivity paramBookStore_UserCenter_ConsumeLogActivity)
  {
    this.activity = paramBookStore_UserCenter_ConsumeLogActivity;
  }
  
  public final void run()
  {
    // The page requested is the activity's current pageIndex, read when the thread runs.
    JSONObject jsonObject = this.activity.httpClient.requestJson("http://api.reader.example/BookStoreAPI/GetUserConsumeLog.ashx?PageIndex=" + this.activity.pageIndex, "UTF-8");
    Message localMessage = new Message();
    localMessage.what = 1;
    
    try
    {
      // A missing Result key throws, and the catch below handles it as a failure.
      if (jsonObject != null && jsonObject.getInt("Result") == 0)
      {
        JSONArray jsonArray = jsonObject.getJSONArray("Data");
        localMessage.arg1 = 0;
        localMessage.obj = jsonArray;
        activity.handler.sendMessage(localMessage);
      }
      else
      {
        localMessage.arg1 = -1;
        this.activity.handler.sendMessage(localMessage);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      // On failure obj stays unset, so the handler gets no data and must rely on arg1.
      localMessage.arg1 = -1;
      activity.handler.sendMessage(localMessage);
    }
  }

  final BookStore_UserCenter_ConsumeLogActivity activity;
}
