package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import com.jaltelio.QDReader.download.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches statusUrl and posts the parsed JSON to the handler as message what = 2.
 */
final class ChargeStatusLoader implements Runnable {

    final UnicomCdmaMessageChargeActivity activity;

    ChargeStatusLoader(UnicomCdmaMessageChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String response = NetworkUtil.get(activity, activity.statusUrl);
        // If the response does not parse, nothing is posted and the error is only printed.
        try {
            JSONObject jsonobject = new JSONObject(response);
            Message message = new Message();
            message.what = 2;
            message.obj = jsonobject;
            activity.handler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
