/*
 * Click listener that forwards every click, with the clicked view, to
 * QDMyGameViewManage.onUpdateButtonClick for the manage it was built with.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

final class MyGameManageClickListener implements View.OnClickListener
{
    MyGameManageClickListener(QDMyGameViewManage myGameviewManage)
    {
        manage = myGameviewManage;
    }

    public final void onClick(View view)
    {
        QDMyGameViewManage.onUpdateButtonClick(manage, view);
    }

    final QDMyGameViewManage manage;
}
