package com.jaltelio.QDReader.Game;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader_C128373.R;

final class GameItemClickListener implements View.OnClickListener {

    private final View view;
    final QDMyGameViewManage manager;

    GameItemClickListener(QDMyGameViewManage manager1, View view1) {
        manager = manager1;
        view = view1;
    }

    /**
     * The clicked view's tag must hold an Integer index into installedGames. A missing tag or an
     * out-of-range index throws.
     */
    @Override
    public final void onClick(View v) {
        Intent in = new Intent(
                QDMyGameViewManage.getHostContext(manager),
                GameDetailActivity.class);
        in.putExtra("gameId",
                manager.installedGames
                        .get(((Integer) view.getTag())).getGameId());
        // The host context is cast to Activity so the custom transition can be applied.
        QDMyGameViewManage.getHostContext(manager)
                .startActivity(in);
        ((Activity) QDMyGameViewManage.getHostContext(manager))
                .overridePendingTransition(R.anim.activity_visible,
                        R.anim.activity_gone);
    }
}
