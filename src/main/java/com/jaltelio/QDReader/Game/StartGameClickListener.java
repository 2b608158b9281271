package com.jaltelio.QDReader.Game;

import android.view.View;

final class StartGameClickListener implements View.OnClickListener {

    final QDGameActivity activity;

    StartGameClickListener(QDGameActivity activity1) {
        this.activity = activity1;
    }

    /**
     * An exact label match switches to tab 0; any other label text closes the activity instead.
     */
    @Override
    public final void onClick(View view) {
        if (QDGameActivity.getGameText(activity).getText().toString()
                .equals("示例游戏"))

        {
            QDGameActivity.getGameViewPager(activity)
                    .switchTab(0, true);
        } else
        {
            activity
                    .finish();
        }

    }

}
