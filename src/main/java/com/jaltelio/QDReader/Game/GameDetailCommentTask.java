/*
 * Runnable that fetches JSON from the URL built by GameDetailActivity.buildEndorseUrl and posts it
 * to the activity's handler as message code 4.
 */
package com.jaltelio.QDReader.Game;

import android.os.Message;

import org.json.JSONObject;

final class GameDetailCommentTask
        implements Runnable
{
    GameDetailCommentTask(GameDetailActivity activity, String url)
    {
        this.activity = activity;
        this.url = url;
    }

    public final void run()
    {
        // requestJson does blocking network work, so run this off the main thread; the JSON object
        // is passed to the handler as-is.
        JSONObject jsonobject = activity.layoutHelper.requestJson(GameDetailActivity.buildEndorseUrl(url), "UTF-8");
        Message message = new Message();
        message.what = 4;
        message.obj = jsonobject;
        GameDetailActivity.getHandler(activity).sendMessage(message);
    }

    final GameDetailActivity activity;
    private final String url;
}
