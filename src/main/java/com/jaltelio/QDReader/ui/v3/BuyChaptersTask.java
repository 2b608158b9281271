package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import com.jaltelio.QDReader.download.BagDataManager;
import com.jaltelio.QDReader.model.ChapterItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rents the units (comma list) for RentMonthActivity (step 1 by the day, 2 from the month bag)
 * and posts message 2: arg1 the server Result (-1 when unreachable), obj the chapters rented or
 * the server's Message.
 */
final class BuyChaptersTask implements Runnable
{
	final RentMonthActivity activity;
	private final String units;
	private final int step;

	BuyChaptersTask(RentMonthActivity activity, String units, int step)
	{
		this.activity = activity;
		this.units = units;
		this.step = step;
	}

	@Override
	public final void run()
	{
		JSONObject json = new BagDataManager(activity).requestJson("http://4.if.rd.example/api/BuyUnits.ashx?bookId=" + activity.bookId
				+ "&units=" + units + "&flag=2&step=" + step, "UTF-8");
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
			if (msg.arg1 < 0)
				msg.obj = json.optString("Message");
			else
			{
				ArrayList chapters = new ArrayList();
				JSONArray data = json.optJSONArray("Data");
				for (int i = 0; data != null && i < data.length(); i++)
				{
					JSONObject c = data.optJSONObject(i);
					ChapterItem item = new ChapterItem();
					item.chapterId = c.optInt("c");
					item.chapterName = c.optString("n");
					item.isVip = c.optInt("v", 1);
					chapters.add(item);
				}
				msg.obj = chapters;
			}
		}
		RentMonthActivity.getHandler(activity).sendMessage(msg);
	}
}
