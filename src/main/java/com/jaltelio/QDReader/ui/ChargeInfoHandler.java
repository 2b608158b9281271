/*
 * Handles the reply of a charge-info request. For what 1, a JSON reply whose Result is 0 is
 * written to Charge.json under the app data path, and the activity then reloads its charge list.
 * Other message codes are ignored.
 */
package com.jaltelio.QDReader.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jaltelio.QDReader.util.AppSettings;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class ChargeInfoHandler extends Handler {
    final ChargeMainActivity activity;

    ChargeInfoHandler(ChargeMainActivity ac) {
        activity = ac;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            try {
                JSONObject json = (JSONObject) msg.obj;
                Log.e("onlineJson", json+"");
                if (json != null) {
                    if (json.getInt("Result") == 0) {
                        File file = new File(activity.application.getSettingsHelper().getDataPath() + "Charge.json");
                        AppSettings.writeToFile(file, json.toString());
                    }
                }
                // Reached even with a null reply, but skipped if the JSON has no integer Result.
                ChargeMainActivity.loadChargeListFor(activity);
            } catch (JSONException ex) {
            }
            break;
        default:
            break;
        }

    }
}
