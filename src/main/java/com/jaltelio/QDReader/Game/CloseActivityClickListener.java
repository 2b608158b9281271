/*
 * Click handler that closes the game activity it was built with by calling finish on it whenever
 * the view is tapped.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

final class CloseActivityClickListener implements View.OnClickListener {

    final GameBaseActivity activity;
    CloseActivityClickListener(GameBaseActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void onClick(View v) {
       activity.finish();

    }
}
