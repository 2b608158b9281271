package com.jaltelio.QDReader.ui;

import android.os.Message;

/** Sends the top-up of the chosen price (paid from the reader's balance): message 2. */
final class GameInfoReloader implements Runnable
{
	final GameRechargeActivity activity;

	GameInfoReloader(GameRechargeActivity activity)
	{
		this.activity = activity;
	}

	public final void run()
	{
		Message message = new Message();
		message.what = 2;
		message.obj = activity.layoutHelper.requestJson(GameRechargeActivity.buildRechargeUrl(activity), "UTF-8");
		GameRechargeActivity.getHandlerOf(activity).sendMessage(message);
	}
}
