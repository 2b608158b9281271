/*
 * Drives the month-rental flow on the UI thread in two message steps. For what 1 with a
 * non-negative arg1, it builds a unit string and submits it as step 2. For what 2, it closes the
 * progress dialog, downloads the returned chapters, reports how many volumes were rented and
 * finishes with RESULT_OK. In either step a negative arg1 means failure, and the message's obj, if
 * present, is shown as a toast. Other what values are ignored.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

final class RentMonthHandler extends Handler {

	RentMonthActivity activity;
	RentMonthHandler(RentMonthActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message)
	{
		switch (message.what)
		{
		default:
			return;
		case 1:
			if (message.arg1 >= 0)
			{
				StringBuffer unitString = RentMonthActivity.buildUnitString(activity);
				// A null unit string ends the flow quietly, with no submission and no toast.
				if (unitString != null)
				{
					RentMonthActivity.submitWithMessage(activity, 2, unitString.toString());
				}
				return;
			}else
			{
				if (message.obj == null)
					return;
				activity.postToast(message.obj.toString(), 0);
				return;
			}
		case 2:
			// The dialog is closed before arg1 is checked, so it goes away on success and on
			// failure alike.
			if (activity.progressDialog != null
					&& activity.progressDialog.isShowing())
				activity.progressDialog.dismiss();
			if (message.arg1 >= 0)
			{

				// On success obj must be an ArrayList; any other type throws a ClassCastException
				// here.
				ArrayList purchasedList = (ArrayList) message.obj;
				activity.downloadChapters(purchasedList);

				// With no volumes left unrented, the plain success text is shown. Otherwise, for
				// example with boughtCount 3 and unboughtCount 2, the toast reports 3 rented and 2
				// refused for lack of month packages.
				if (activity.unboughtCount <= 0)
				{
					activity.postToast("分册租赁成功,请在有效期内阅读",
							activity.unboughtCount);
				} else
				{
					activity.postToast("成功租赁" + activity.boughtCount + "册,另有"
							+ activity.unboughtCount
							+ "册因没有足够的月租包未租赁成功,请先购买月租包",
							activity.unboughtCount);
				}
				// The caller (BuyActivity, request RequestCodeByRentMonthBag) reloads the buy info.
				activity.setResult(android.app.Activity.RESULT_OK);
				activity.finish();
				return;
			}else
			{
				if (message.obj == null)
					return;
				activity.postToast(message.obj.toString(), 0);
				return;
			}
		}
	}
}
