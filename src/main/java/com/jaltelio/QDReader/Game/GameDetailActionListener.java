/*
 * Click listener that holds a GameDetailActivity and, on any click, asks it to show its
 * delete-task dialog; the clicked view is ignored.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

final class GameDetailActionListener
        implements View.OnClickListener
{
    GameDetailActionListener(GameDetailActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        GameDetailActivity.showDeleteTaskDialog(activity);
    }

    final GameDetailActivity activity;
}
