/*
 * Back button handler that finishes the shake activity on any click.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class ShakeBackClickListener implements View.OnClickListener
{
    public final void onClick(View view)
    {
        activity.finish();
    }

    ShakeBackClickListener(ShakeActivity shakeactivity)
    {
        activity = shakeactivity;
    }

    final ShakeActivity activity;
}
