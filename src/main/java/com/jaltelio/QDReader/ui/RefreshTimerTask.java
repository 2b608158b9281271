package com.jaltelio.QDReader.ui;

import java.util.TimerTask;

/**
 * Every 30 s: the page is drawn again so its clock and battery level stay current (message 3).
 */
final class RefreshTimerTask extends TimerTask
{
    final TextReadActivity activity;

    RefreshTimerTask(TextReadActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        activity.uiHandler.sendEmptyMessage(3);
    }
}
