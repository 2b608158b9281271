package com.jaltelio.QDReader.ui;

/**
 * Brings the page asked for by the extra DefaultScreenIndex into view once the pages are built.
 */
final class DelayedDialogRunnable implements Runnable
{
	final BuyActivity activity;

	DelayedDialogRunnable(BuyActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		if (activity.defaultScreenIndex < activity.dragSpace.getChildCount())
			activity.dragSpace.snapToScreen(activity.defaultScreenIndex);
	}
}
