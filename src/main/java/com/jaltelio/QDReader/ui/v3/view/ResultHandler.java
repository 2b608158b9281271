/*
 * Handles the network results for UnitBuyView on the thread whose Looper the no-argument Handler
 * constructor binds to. Message 1 stores the chapter id list in bookBuyView, message 2 caches one
 * unit's chapter data by its UnitId, and each then calls updateView. Message 3 ends a purchase: it
 * dismisses the loading dialog and either starts a download or shows a text reply. Message 2 also
 * dismisses the dialog.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.json.JSONObject;

final class ResultHandler extends Handler
{
	final UnitBuyView unitBuyView;

	ResultHandler(UnitBuyView view)
	{
		super();
		this.unitBuyView = view;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		default:
			return;
		case 1:
			if ((msg == null) || (msg.obj == null))
			{
				this.unitBuyView.bookBuyView.showToast("网络连接失败,请检查网络");
				return;
			}
			JSONObject response = (JSONObject)msg.obj;
			// Only "Result" 0 counts as success; any other value, or a missing key (read as -1),
			// drops the reply without a message.
			if ((response == null) || (response.optInt("Result", -1) != 0))
				return;
			this.unitBuyView.bookBuyView.chapterIdArray = response.optJSONArray("Data");
			// An empty or missing "Data" array gives a toast and skips updateView.
			if ((this.unitBuyView.bookBuyView.chapterIdArray == null) || (this.unitBuyView.bookBuyView.chapterIdArray.length() == 0))
			{
				this.unitBuyView.bookBuyView.showToast("没有可以供您购买的章节");
				return;
			}
			this.unitBuyView.updateView();
			return;
		case 2:
			if ((this.unitBuyView.loadingDialog != null) && (this.unitBuyView.loadingDialog.isShowing()))
				this.unitBuyView.loadingDialog.dismiss();
			if ((msg == null) || (msg.obj == null))
			{
				this.unitBuyView.bookBuyView.showToast("网络连接失败,请检查网络");
				return;
			}
			JSONObject unitResponse = (JSONObject)msg.obj;
			if ((unitResponse == null) || (unitResponse.optInt("Result", -1) != 0))
				return;
			// A reply without "UnitId" is cached under key 0.
			this.unitBuyView.bookBuyView.cache.put(unitResponse.optLong("UnitId", 0L), unitResponse.optJSONArray("Data"));
			this.unitBuyView.updateView();
			return;
		case 3:
			if ((this.unitBuyView.loadingDialog != null) && (this.unitBuyView.loadingDialog.isShowing()))
				this.unitBuyView.loadingDialog.dismiss();
			// A non-negative arg1 means msg.obj is the ArrayList passed to prepareDownload; a
			// negative arg1 means msg.obj, if present, is text shown as a toast.
			if (msg.arg1 >= 0)
			{
				this.unitBuyView.bookBuyView.prepareDownload(3, 0, (ArrayList)msg.obj);
				return;
			}
			if (msg.obj == null)
				return;
			this.unitBuyView.bookBuyView.showToast(msg.obj.toString());
		}
	}
}
