/*
 * Runnable that fetches JSON from the URL produced by GameDetailActivity.buildGameInfoUrl and
 * posts it to the activity's handler as message code 1. This code is distinct from codes 3 and 4,
 * which GameDetailInfoTask and GameDetailCommentTask use.
 */
package com.jaltelio.QDReader.Game;

import android.os.Message;

import org.json.JSONObject;

final class GameDetailLoadTask
        implements Runnable
{
    GameDetailLoadTask(GameDetailActivity activity, String url)
    {
        this.activity = activity;
        this.url = url;
    }

    public final void run()
    {
        JSONObject jsonobject = activity.layoutHelper.requestJson(GameDetailActivity.buildGameInfoUrl(url), "UTF-8");
        Message message = new Message();
        message.what = 1;
        message.obj = jsonobject;
        // sendMessage delivers the result on the handler's own thread, apart from the blocking
        // request made above.
        GameDetailActivity.getHandler(activity).sendMessage(message);
    }

    final GameDetailActivity activity;
    private final String url;
}
