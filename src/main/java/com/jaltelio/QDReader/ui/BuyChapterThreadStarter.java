package com.jaltelio.QDReader.ui;

/**
 * Posted by BuyChapterActivity.loadChapterInfo: starts the thread that fetches the buy info.
 */
final class BuyChapterThreadStarter implements Runnable
{
	final BuyChapterActivity activity;

	BuyChapterThreadStarter(BuyChapterActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		new Thread(new BuyChapterDataRunnable(this)).start();
	}
}
