/*
 * Scroll callbacks for the shake drawer that do nothing when a drag starts or ends; the activity
 * is only stored.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.SlidingDrawer;

final class ShakeDrawerScrollListener implements SlidingDrawer.OnDrawerScrollListener
{
    public final void onScrollEnded()
    {
    }

    public final void onScrollStarted()
    {
    }

    ShakeDrawerScrollListener(ShakeActivity shakeactivity)
    {
        activity = shakeactivity;
    }

    final ShakeActivity activity;
}
