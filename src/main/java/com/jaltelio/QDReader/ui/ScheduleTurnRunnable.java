package com.jaltelio.QDReader.ui;

/**
 * The delayed step after the first open: shows the reading help once.
 */
final class ScheduleTurnRunnable implements Runnable
{
    final TextReadActivity activity;

    ScheduleTurnRunnable(TextReadActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        activity.showReaderHelp();
    }
}
