package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import com.jaltelio.QDReader.download.ChapterBuyRequest;

import org.json.JSONObject;

/**
 * Buys (actionType 1) or extends (2) the month bag typeId for RentMonthActivity and posts message
 * 1: arg1 the server Result (-1 when unreachable), obj the server's Message on failure.
 */
final class BuyBagTask implements Runnable
{
	final RentMonthActivity activity;
	private final int actionType;
	private final int typeId;

	BuyBagTask(RentMonthActivity activity, int actionType, int typeId)
	{
		this.activity = activity;
		this.actionType = actionType;
		this.typeId = typeId;
	}

	@Override
	public final void run()
	{
		JSONObject json = new ChapterBuyRequest(activity, activity.bookId).purchase(actionType, typeId);
		Message msg = new Message();
		msg.what = 1;
		if (json == null)
		{
			msg.arg1 = -1;
			msg.obj = "访问网络失败,请检查网络";
		}
		else
		{
			msg.arg1 = json.optInt("Result", -1);
			if (msg.arg1 < 0)
				msg.obj = json.optString("Message");
			else
			{
				JSONObject bag = json.optJSONObject("UserUnitBag");
				if (bag != null)
					activity.availableBag = bag.optInt("AvailableBag", activity.availableBag);
			}
		}
		RentMonthActivity.getHandler(activity).sendMessage(msg);
	}
}
