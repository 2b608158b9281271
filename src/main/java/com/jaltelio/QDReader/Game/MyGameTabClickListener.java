/*
 * Switches the game view pager between two pages based on the label text: when it reads "我的游戏" the
 * pager animates to page 1, otherwise to page 0.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

final class MyGameTabClickListener implements View.OnClickListener {

    final QDGameActivity activity;

    MyGameTabClickListener(QDGameActivity activity1) {
        this.activity = activity1;
    }

    @Override
    public final void onClick(View view) {
        if (QDGameActivity.getGameText(activity).getText().toString()
                .equals("我的游戏"))

        {
            QDGameActivity.getGameViewPager(activity)
                    .setCurrentItem(1, true);
        } else
        {
           QDGameActivity.getGameViewPager(activity)
                    .setCurrentItem(0, true);
        }

    }

}
