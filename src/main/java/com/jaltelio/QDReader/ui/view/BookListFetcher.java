package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.download.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class BookListFetcher
  implements Runnable
{
  final CompleteView owner;

  BookListFetcher(CompleteView paramCompleteView)
  {
    this.owner = paramCompleteView;
  }

  /**
   * Runs off the UI thread. It posts the parsed response as what 0, or posts what 3 when there is no
   * answer or the body is not valid JSON.
   */
  public final void run()
  {
    String str = NetworkUtil.get(this.owner.bookStoreActivity, this.owner.url);
    try
    {
      JSONObject localJSONObject = new JSONObject(str);
      Message localMessage = new Message();
      localMessage.what = 0;
      localMessage.obj = localJSONObject;
      this.owner.handler.sendMessage(localMessage);
      return;
    }
    catch (Exception localJSONException)
    {
      localJSONException.printStackTrace();
      this.owner.handler.sendEmptyMessage(3);
    }
  }
}
