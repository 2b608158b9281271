package com.jaltelio.QDReader.download;

import android.content.Context;

import org.json.JSONObject;

/**
 * Data of the daily sign-in (the calendar's "signHelper"): the check-in calendar with its seven
 * rewards and CheckInInfo, and the check-in itself. Both need the login cookie; null when the
 * server can't be reached.
 */
public class adView
{
	private final Context context;

	public adView(Context context)
	{
		this.context = context;
	}

	/** {Result, Data[7 × {RewardType, RewardNowStatus, RewardLastAssignTime, Msg1, Msg2, Icon}], CheckInInfo} */
	public JSONObject getCalendar()
	{
		return ChapterBuyRequest.parse(NetworkUtil.get(context, "http://4.if.rd.example/api/GetCheckInCalendar.ashx"));
	}

	/** {Result 0 (Message, Balance, CheckInInfo) | -3 already today | -2 not logged in, Message} */
	public JSONObject checkIn()
	{
		return ChapterBuyRequest.parse(NetworkUtil.get(context, "http://4.if.rd.example/api/CheckIn.ashx"));
	}
}
