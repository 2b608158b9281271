/*
 * Routes each click on the view it is attached to into GameDetailActivity.toggleCommentPopup,
 * passing the clicked view so the popup can show or hide for it.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

final class GameDetailViewClickListener implements
        android.view.View.OnClickListener {
    GameDetailViewClickListener(GameDetailActivity activity) {
        this.activity = activity;
    }

    final GameDetailActivity activity;

    @Override
    public final void onClick(View v) {
        GameDetailActivity.toggleCommentPopup(activity ,v);
    }
}
