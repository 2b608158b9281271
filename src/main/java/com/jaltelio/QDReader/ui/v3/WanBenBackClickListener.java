/*
 * Click handler that finishes the WanBenDescriptionActivity it was built with, whichever view was
 * clicked.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class WanBenBackClickListener implements View.OnClickListener {

    final WanBenDescriptionActivity activity;

    WanBenBackClickListener(WanBenDescriptionActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
