package com.jaltelio.QDReader.ui;

import android.os.Message;

import com.jaltelio.QDReader.download.ChapterBuyRequest;

import org.json.JSONObject;

/**
 * Buys (actionType 1) or extends (2) the month bag typeId for BuyBagActivity or ExtendBagActivity
 * and posts message 2 to its handler:
 * arg1 the server Result (-1 when unreachable), obj the text to show.
 */
final class SubmitTask implements Runnable
{
	final BuyBagActivity activity;
	final ExtendBagActivity extendActivity;
	private final int actionType;
	private final int typeId;

	SubmitTask(BuyBagActivity activity, int actionType, int typeId)
	{
		this.activity = activity;
		this.extendActivity = null;
		this.actionType = actionType;
		this.typeId = typeId;
	}

	SubmitTask(ExtendBagActivity activity, int actionType, int typeId)
	{
		this.activity = null;
		this.extendActivity = activity;
		this.actionType = actionType;
		this.typeId = typeId;
	}

	@Override
	public final void run()
	{
		JSONObject json = new ChapterBuyRequest(activity != null ? activity : extendActivity, 0).purchase(actionType, typeId);
		Message msg = new Message();
		msg.what = 2;
		if (json == null)
		{
			msg.arg1 = -1;
			msg.obj = "访问网络失败,请检查网络";
		}
		else
		{
			msg.arg1 = json.optInt("Result", -1);
			if (msg.arg1 >= 0)
				msg.obj = actionType == 2 ? "扩展月租包成功" : "购买月租包成功";
			else
				msg.obj = json.optString("Message");
		}
		(activity != null ? BuyBagActivity.getHandler(activity) : ExtendBagActivity.getHandler(extendActivity)).sendMessage(msg);
	}
}
