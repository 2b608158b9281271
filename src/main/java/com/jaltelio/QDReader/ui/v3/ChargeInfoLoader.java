package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.download.NetworkUtil;
import com.jaltelio.QDReader.ui.BaseActivity;

import org.json.JSONObject;

/**
 * Fetches the offers (goodsUrl) of MessageChargeActivity or UnicomCdmaMessageChargeActivity and
 * posts the parsed JSON to its handler as message 1.
 */
final class ChargeInfoLoader
  implements Runnable
{
  final MessageChargeActivity activity;
  final UnicomCdmaMessageChargeActivity unicomActivity;

  ChargeInfoLoader(MessageChargeActivity activity)
  {
    this.activity = activity;
    this.unicomActivity = null;
  }

  ChargeInfoLoader(UnicomCdmaMessageChargeActivity activity)
  {
    this.activity = null;
    this.unicomActivity = activity;
  }

  @Override
  public final void run()
  {
    // Runs off the UI thread; the result reaches the activity only through its handler, as message
    // 1.
    BaseActivity owner = this.activity != null ? this.activity : this.unicomActivity;
    String url = this.activity != null ? this.activity.goodsUrl : this.unicomActivity.goodsUrl;
    Handler handler = this.activity != null ? this.activity.handler : this.unicomActivity.handler;
    String str = NetworkUtil.get(owner, url);
    try
    {
      JSONObject json = new JSONObject(str);
      Message message = new Message();
      message.what = 1;
      message.obj = json;
      handler.sendMessage(message);
      return;
    }
    catch (Exception e)
    {
      // A reply that is missing or cannot be parsed is only logged, so no message is sent.
      e.printStackTrace();
    }
  }
}
