/*
 * Opens GameDetailActivity for a game taken from QDMyGameViewManage's update list, passing its id
 * as the "gameId" extra.
 */
package com.jaltelio.QDReader.Game;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader_C128373.R;

final class GameItemOpenListener implements View.OnClickListener
{
    GameItemOpenListener(QDMyGameViewManage manage, View view)
    {
        this.manage = manage;
        // The stored view, not the clicked one, supplies the index. Its tag must be an Integer
        // position into manage.updateGames, or the cast or lookup fails.
        this.view = view;
    }

    private final View view;

    public final void onClick(View clicked)
    {
        Intent intent = new Intent(QDMyGameViewManage.getHostContext(manage), GameDetailActivity.class);
        intent.putExtra("gameId", manage.updateGames.get(((Integer)view.getTag()).intValue()).getGameId());
        // The host context must also be an Activity for the transition call that follows, which
        // applies the enter and exit animations to this start.
        QDMyGameViewManage.getHostContext(manage).startActivity(intent);
        ((Activity)QDMyGameViewManage.getHostContext(manage)).overridePendingTransition(R.anim.activity_visible, R.anim.activity_gone);
    }

    final QDMyGameViewManage manage;
}
