/*
 * Runnable that fetches the next page of shake recommendations, sized by shakeCount, parses it
 * into activity.responseJson and posts message 1 to searchHandler.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import com.jaltelio.QDReader.download.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class ShakeSearchCallback implements Runnable
{
    public final void run()
    {
        // The page index is advanced before the request, so starting from 0 the first call asks
        // for page 1 and the next call for page 2.
        activity.currentIndex = 1 + activity.currentIndex;
        String url = (new StringBuilder("http://api.reader.example/BookStoreAPI/GetUserFavorNew.ashx?pageSize=")).append(activity.shakeCount).append("&pageIndex=").append(activity.currentIndex).toString();
        String response = NetworkUtil.get(activity, url);
        // A null response or unparsable JSON posts message 1 with no answer, so the handler closes
        // the dialog and reports the failure. The page index stays advanced.
        activity.responseJson = null;
        if (response != null)
        {
            try
            {
                activity.responseJson = new JSONObject(response);
                Message message = new Message();
                message.what = 1;
                message.obj = activity.responseJson;
                activity.searchHandler.sendMessage(message);
            }
            catch (JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
        }
        // responseJson is non-null only after a successful parse and post, so each run posts
        // message 1 exactly once.
        if (activity.responseJson == null)
            activity.searchHandler.sendEmptyMessage(1);
    }


    ShakeSearchCallback(ShakeActivity shakeactivity)
    {
        activity = shakeactivity;
    }

    final ShakeActivity activity;
}
