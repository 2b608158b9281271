package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

final class ChargeInfoLoader
  implements Runnable
{
  final MessageChargeActivity activity;

  ChargeInfoLoader(MessageChargeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    // Runs off the UI thread; the result reaches the activity only through its handler, as message
    // 1.
    String str = com.jaltelio.QDReader.download.NetworkUtil.get(this.activity, this.activity.goodsUrl);
    try
    {
      JSONObject json = new JSONObject(str);
      Message message = new Message();
      message.what = 1;
      message.obj = json;
      this.activity.handler.sendMessage(message);
      return;
    }
    catch (JSONException e)
    {
      // A reply that cannot be parsed is only logged, so no message is sent.
      e.printStackTrace();
    }
  }
}
