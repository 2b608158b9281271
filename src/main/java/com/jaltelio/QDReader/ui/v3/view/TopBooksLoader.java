/*
 * Fetches the top-books list over the network and reports the result to FindView's handler, so it
 * is meant to run off the UI thread. A parsed response is stored in responseData and sent as
 * message 1 with the JSON as obj. A null response or a JSON parse failure sends an empty message
 * 2.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.download.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class TopBooksLoader
  implements Runnable
{
  final FindView findView;

  TopBooksLoader(FindView view)
  {
    findView = view;
  }

  @Override
  public final void run()
  {
    try
    {
      String response = NetworkUtil.get(findView.activity, "http://api.bookstore.example/BookStoreAPI/GetTopBooks.ashx?TopId=27");
      if (response != null)
      {
        // The object is stored on FindView as well as in the message, so the UI can read it from
        // either place.
        findView.responseData = new JSONObject(response);
        Message message = new Message();
        message.what = 1;
        message.obj = findView.responseData;
        findView.handler.sendMessage(message);
      }
      else
      {
        findView.handler.sendEmptyMessage(2);
      }
    } catch (JSONException e) {
      e.printStackTrace();
      findView.handler.sendEmptyMessage(2);
    }
  }
}
