package com.jaltelio.QDReader.ui;

import android.os.Message;

/** Fetches the game's recharge info (product, area, account, balance, choices): message 1. */
final class GameInfoLoader implements Runnable
{
	final GameRechargeActivity activity;

	GameInfoLoader(GameRechargeActivity activity)
	{
		this.activity = activity;
	}

	public final void run()
	{
		Message message = new Message();
		message.what = 1;
		message.obj = activity.layoutHelper.requestJson(GameRechargeActivity.buildInfoUrl(activity), "UTF-8");
		GameRechargeActivity.getHandlerOf(activity).sendMessage(message);
	}
}
