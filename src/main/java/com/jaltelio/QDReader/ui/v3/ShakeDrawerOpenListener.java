/*
 * Drawer open callback that marks the drawer as opened and then has the activity load its recent
 * books.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.SlidingDrawer;

final class ShakeDrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener
{
    public final void onDrawerOpened()
    {
        ShakeActivity.setDrawerOpened(activity, Boolean.valueOf(true));
        activity.loadRecentBooks();
    }

    ShakeDrawerOpenListener(ShakeActivity shakeactivity)
    {
        activity = shakeactivity;
    }

    final ShakeActivity activity;
}
