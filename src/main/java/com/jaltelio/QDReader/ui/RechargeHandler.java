/*
 * Turns the replies of the recharge requests into screen updates through GameRechargeActivity's
 * static helpers.
 */
package com.jaltelio.QDReader.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.json.JSONObject;

/** 1: recharge info loaded; 2: top-up answered. The loading bar goes in both cases. */
final class RechargeHandler extends Handler
{
	final GameRechargeActivity activity;

	RechargeHandler(GameRechargeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		// The bar is hidden before the null check, so a failed request with a null obj still
		// clears it and leaves the screen unchanged.
		GameRechargeActivity.getLoadingBarOf(activity).setVisibility(View.GONE);
		if (msg.obj == null)
			return;
		if (msg.what == 1)
			GameRechargeActivity.showRechargeInfo(activity, (JSONObject) msg.obj);
		else if (msg.what == 2)
			GameRechargeActivity.handleRechargeResult(activity, (JSONObject) msg.obj);
	}
}
