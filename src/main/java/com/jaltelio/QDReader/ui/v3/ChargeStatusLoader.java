package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

final class ChargeStatusLoader
  implements Runnable
{
  final MessageChargeActivity activity;

  ChargeStatusLoader(MessageChargeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    String str = com.jaltelio.QDReader.download.NetworkUtil.get(this.activity, this.activity.payUrl);
    try
    {
      JSONObject json = new JSONObject(str);
      Message message = new Message();
      // Message 2 marks the pay status reply, apart from message 1 used by ChargeInfoLoader.
      message.what = 2;
      message.obj = json;
      this.activity.handler.sendMessage(message);
      return;
    }
    catch (JSONException e)
    {
      // A reply that is not valid JSON is only logged; the handler gets nothing.
      e.printStackTrace();
    }
  }
}
