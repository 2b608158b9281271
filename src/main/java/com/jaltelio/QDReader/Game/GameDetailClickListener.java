/*
 * Click listener that calls GameDetailActivity.addEndorse with the activity's game id, read at
 * click time rather than when the listener is built.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

final class GameDetailClickListener
        implements View.OnClickListener
{
    GameDetailClickListener(GameDetailActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        GameDetailActivity.addEndorse(activity, GameDetailActivity.getGameId(activity));
    }

    final GameDetailActivity activity;
}
