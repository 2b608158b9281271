package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.download.NetworkUtil;
import com.jaltelio.QDReader.ui.BaseActivity;

import org.json.JSONObject;

import java.util.Collections;

/**
 * Places the order (chargeUrl of MessageChargeActivity, orderUrl of
 * UnicomCdmaMessageChargeActivity) and posts the parsed JSON to its handler as message 2, or a
 * Message saying the network failed when no JSON came back.
 */
final class ChargeStatusLoader
  implements Runnable
{
  final MessageChargeActivity activity;
  final UnicomCdmaMessageChargeActivity unicomActivity;

  ChargeStatusLoader(MessageChargeActivity activity)
  {
    this.activity = activity;
    this.unicomActivity = null;
  }

  ChargeStatusLoader(UnicomCdmaMessageChargeActivity activity)
  {
    this.activity = null;
    this.unicomActivity = activity;
  }

  @Override
  public final void run()
  {
    BaseActivity owner = this.activity != null ? this.activity : this.unicomActivity;
    String url = this.activity != null ? this.activity.chargeUrl : this.unicomActivity.orderUrl;
    Handler handler = this.activity != null ? this.activity.handler : this.unicomActivity.handler;
    String str = NetworkUtil.get(owner, url);
    try
    {
      JSONObject json = new JSONObject(str);
      Message message = new Message();
      // Message 2 marks the pay status reply, apart from message 1 used by ChargeInfoLoader.
      message.what = 2;
      message.obj = json;
      handler.sendMessage(message);
      return;
    }
    catch (Exception e)
    {
      // A reply that is missing or not valid JSON ends the wait as a failed order.
      e.printStackTrace();
      Message message = new Message();
      message.what = 2;
      message.obj = new JSONObject(Collections.singletonMap("Message", "联网失败，请检查网络"));
      handler.sendMessage(message);
    }
  }
}
