/*
 * Opens CPAActivity from the context of a DownLoadAppView when tapped, passing that view's source
 * value under the Source extra.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.cpa.CPAActivity;

final class CpaLaunchClickListener implements View.OnClickListener {

    final DownLoadAppView appView;

    CpaLaunchClickListener(DownLoadAppView appView) {
        this.appView = appView;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(appView.context, CPAActivity.class);
        intent.putExtra("Source", appView.source);
        appView.context.startActivity(intent);
    }
}
