/*
 * Forwards each click, together with the clicked view, to GameMoreActivity.onActionButtonClick, so
 * one listener can serve several buttons.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

final class GameMoreClickListener implements View.OnClickListener {

    final GameMoreActivity activity;

    GameMoreClickListener(GameMoreActivity activity1) {
        super();
        activity = activity1;
    }

     @Override
     public final void onClick(View v) {
       GameMoreActivity.onActionButtonClick(activity, v);

    }
}
