package com.jaltelio.QDReader.ui;

/**
 * Runs once the page view is laid out: measures the screen, makes the page bitmaps, opens the
 * book on the first page and starts the 30 s refresh; message 1 then shows it.
 */
final class InitRunnable implements Runnable
{
    final TextReadActivity activity;

    InitRunnable(TextReadActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        TextReadActivity.measureScreenAsync(activity);
        TextReadActivity.createBitmapsAsync(activity);
        TextReadActivity.openBookAsync(activity);
        activity.pageView.setBitmaps(activity.frontBitmap, activity.frontBitmap);
        TextReadActivity.startRefreshTimer(activity);
        activity.uiHandler.sendEmptyMessage(1);
    }
}
