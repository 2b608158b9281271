/*
 * Runnable that builds a URL with GameDetailActivity.buildAddCommentUrl from the activity's game
 * id and the given string. It fetches JSON from that URL and posts the result to the activity's
 * handler as message code 3.
 */
package com.jaltelio.QDReader.Game;

import android.os.Message;

import org.json.JSONObject;

final class GameDetailInfoTask
        implements Runnable
{
    GameDetailInfoTask(GameDetailActivity activity, String url)
    {
        this.activity = activity;
        this.url = url;
    }

    public final void run()
    {
        // The game id is read when run executes, not when the task is created.
        JSONObject jsonobject = activity.layoutHelper.requestJson(GameDetailActivity.buildAddCommentUrl(GameDetailActivity.getGameId(activity), url), "UTF-8");
        Message message = new Message();
        message.what = 3;
        message.obj = jsonobject;
        GameDetailActivity.getHandler(activity).sendMessage(message);
    }

    final GameDetailActivity activity;
    private final String url;
}
