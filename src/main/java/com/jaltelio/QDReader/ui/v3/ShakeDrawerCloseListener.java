/*
 * Drawer close callback that records the drawer as closed on the activity through setDrawerOpened
 * with false.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.SlidingDrawer;

final class ShakeDrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener
{
    public final void onDrawerClosed()
    {
        ShakeActivity.setDrawerOpened(activity, Boolean.valueOf(false));
    }

    ShakeDrawerCloseListener(ShakeActivity shakeactivity)
    {
        activity = shakeactivity;
    }

    final ShakeActivity activity;
}
