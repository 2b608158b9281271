package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import com.jaltelio.QDReader.download.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches goodsUrl and posts the parsed JSON to the handler as message what = 1.
 */
final class ChargeInfoLoader implements Runnable {

    final UnicomCdmaMessageChargeActivity activity;

    ChargeInfoLoader(UnicomCdmaMessageChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String response = NetworkUtil.get(activity, activity.goodsUrl);
        // If the response does not parse, nothing is posted and the error is only printed.
        try {
            JSONObject jsonobject = new JSONObject(response);
            Message message = new Message();
            message.what = 1;
            message.obj = jsonobject;
            activity.handler.sendMessage(message);
        } catch (JSONException e) {
           e.printStackTrace();
        }
    }

}
