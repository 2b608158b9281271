package com.jaltelio.QDReader.Game;

import com.jaltelio.QDReader.download.NetworkUtil;

/**
 * Sends one game-area usage log (ADDgameVoteLog) in the background; the answer is not read.
 */
final class VoteLogTask implements Runnable
{
	private final GameBaseActivity activity;
	private final String url;

	VoteLogTask(GameBaseActivity activity, String url)
	{
		this.activity = activity;
		this.url = url;
	}

	public final void run()
	{
		NetworkUtil.get(activity, url);
	}
}
