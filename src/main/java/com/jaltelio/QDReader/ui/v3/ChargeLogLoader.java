/*
 * Loads the user's charge log and posts it as message 1 to the activity's handler, with arg1 0 and
 * the Data array in obj on success.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import org.json.JSONArray;
import org.json.JSONObject;

final class ChargeLogLoader implements Runnable {
	final BookStore_UserCenter_ChargeLogActivity activity;
	
	ChargeLogLoader(BookStore_UserCenter_ChargeLogActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		String Url = "http://api.bookstore.example/BookStoreAPI/GetChargeLog.ashx";
		JSONObject jsonObject = activity.dataManager.requestJson(Url, "UTF-8");
		Message msg = new Message();
		msg.what = 1;
		try
		{
			// A null response, a nonzero Result or any exception, such as a missing key, ends as
			// arg1 -1 with no obj.
			if(null == jsonObject || jsonObject.getInt("Result") != 0)
			{
				msg.arg1 = -1;
				activity.handler.sendMessage(msg);
			}
			else
			{
				JSONArray array = jsonObject.getJSONArray("Data");
				msg.arg1 = 0;
				msg.obj = array;
				activity.handler.sendMessage(msg);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			msg.arg1 = -1;
			activity.handler.sendMessage(msg);
		}
	}

}
