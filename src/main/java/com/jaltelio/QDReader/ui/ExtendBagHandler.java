package com.jaltelio.QDReader.ui;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

/**
 * Answers of ExtendBagActivity: 1 the bag info (BagInfoCallback), 2 the extension (SubmitTask:
 * arg1 the server Result, obj the text), shown in a dialog.
 */
final class ExtendBagHandler extends Handler
{
	final ExtendBagActivity activity;

	ExtendBagHandler(ExtendBagActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1:
			activity.bagInfo = (JSONObject)msg.obj;
			ExtendBagActivity.showBagInfo(activity);
			break;
		case 2:
			if (activity.progressDialog != null && activity.progressDialog.isShowing())
				activity.progressDialog.dismiss();
			if (msg.obj != null)
				activity.showMessage(msg.obj.toString(), "确定", null, "提示");
			break;
		default:
			break;
		}
	}
}
