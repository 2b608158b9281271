package com.jaltelio.QDReader.Game;

import android.view.View;

final class StartGameClickListener implements View.OnClickListener {

    final QDGameActivity activity;

    StartGameClickListener(QDGameActivity activity1) {
        this.activity = activity1;
    }

    /**
     * On the my-games page (the label then offers "精品游戏") back switches to tab 0; on the game
     * list it closes the activity.
     */
    @Override
    public final void onClick(View view) {
        if (QDGameActivity.getGameText(activity).getText().toString()
                .equals("精品游戏"))

        {
            QDGameActivity.getGameViewPager(activity)
                    .setCurrentItem(0, true);
        } else
        {
            activity
                    .finish();
        }

    }

}
