/*
 * Turns a shake search answer into the on-screen results and the stored history. It acts only on
 * message 1 and reads the answer from activity.responseJson, which the search runnable sets before
 * posting, not from the message. Each time it closes the search dialog and empties bookArray. It
 * then reports a failure, stops on a non-zero Result, or copies every Data entry into bookArray
 * and the record store before playing the match sound and showing the drawer list.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

final class ShakeHandler extends Handler
{
    ShakeHandler(ShakeActivity shakeactivity)
    {
        super();
        activity = shakeactivity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        // Any other message code is ignored.
        switch (msg.what)
        {
        case 1: 
            if (activity.searchDialog != null)
            {
                activity.searchDialog.dismiss();
            }
            // Reset before any branch, so a failed or non-zero answer leaves the result list
            // empty.
            activity.bookArray = new JSONArray();
            if (activity.responseJson == null)
            {
                Toast.makeText(activity, "\u52A0\u8F7D\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC", Toast.LENGTH_LONG).show();
                // lets the next shake search again
                activity.handleError();
                break;

            }
            // optInt gives 0 when Result is missing, so such an answer is handled as a success.
            if (activity.responseJson.optInt("Result") == -1)
            {
                activity.handleError();
                break;
            }
            // Codes other than 0 and -1 end here, with no toast and no error handling.
            if (activity.responseJson.optInt("Result") != 0)
            {
                break;
            }
            try
            {
                // Example: for Data entries with ids 10, 0 and 20, all three go into bookArray,
                // only 10 and 20 are inserted, and the loop exits when i reaches 3.
                int i = 0;
                do
                {
                    // The loop ends once every entry in Data has been stored. Only then is the
                    // match sound played and the result list shown.
                    if (i >= activity.responseJson.optJSONArray("Data").length())
                    {
                        if (ShakeActivity.getMatchSound(activity) != null)
                        {
                            // The sound is stopped and prepared again before start, so each
                            // successful search plays it from the start.
                            ShakeActivity.getMatchSound(activity).stop();
                            ShakeActivity.getMatchSound(activity).prepare();
                            ShakeActivity.getMatchSound(activity).start();
                        }
                        activity.showDrawerList();
                        break;
                    }
                    JSONObject jsonobject = activity.responseJson.optJSONArray("Data").optJSONObject(i);
                    // Added to bookArray, which the result list renders, before the id check
                    // below.
                    activity.bookArray.put(jsonobject);
                    // optLong yields 0 for a missing or non-numeric BookId, and the check below
                    // treats that as invalid.
                    long bookId = jsonobject.optLong("BookId");
                    String bookName = jsonobject.optString("BookName");
                    String authorName = jsonobject.optString("AuthorName");
                    String categoryName = jsonobject.optString("CategoryName");
                    String recommendReason = jsonobject.optString("RecommendReason");
                    String bookStatus = jsonobject.optString("BookStatus");
                    // A fresh timestamp is taken for each entry, just before that entry is stored.
                    long timestamp = System.currentTimeMillis();
                    // an entry without a valid book id is not stored
                    if (bookId <= 0L)
                    {
                        i++;
                        continue;
                    }
                    // optString returns an empty string rather than null for a missing key, and
                    // these checks keep the arguments non-null either way.
                    if (bookName == null)
                    {
                        bookName = "";
                    }
                    if (authorName == null)
                    {
                        authorName = "";
                    }
                    if (categoryName == null)
                    {
                        categoryName = "";
                    }
                    if (recommendReason == null)
                    {
                        recommendReason = "";
                    }
                    if (bookStatus == null)
                    {
                        bookStatus = "";
                    }
                    // Either IOException or IllegalStateException from here ends the loop. It is
                    // logged below, and the sound and result list are skipped.
                    activity.getRecordStore().insertRecord(bookId, bookName, authorName, categoryName, recommendReason, bookStatus, timestamp);
                    i++;
                }
                while (true);
            }
            catch (IllegalStateException illegalstateexception)
            {
                illegalstateexception.printStackTrace();
            }
            catch (IOException ioexception)
            {
                ioexception.printStackTrace();
            }
            break;
        }
    }

    final ShakeActivity activity;
}
