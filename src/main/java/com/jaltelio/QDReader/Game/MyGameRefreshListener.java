/*
 * Click listener that passes each click and its view to QDMyGameViewManage.onGameButtonClick on
 * its stored manage.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

final class MyGameRefreshListener implements View.OnClickListener
{
    MyGameRefreshListener(QDMyGameViewManage viewManage)
    {
        manage = viewManage;
    }

    public final void onClick(View view)
    {
        QDMyGameViewManage.onGameButtonClick(manage, view);
    }

    final QDMyGameViewManage manage;
}
