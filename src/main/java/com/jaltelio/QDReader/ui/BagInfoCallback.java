package com.jaltelio.QDReader.ui;

import android.os.Message;

/**
 * Fetches the bag info for ExtendBagActivity and posts it (null when unreachable) as message 1.
 */
final class BagInfoCallback implements Runnable
{
	final ExtendBagActivity activity;

	BagInfoCallback(ExtendBagActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		Message msg = new Message();
		msg.what = 1;
		msg.obj = activity.bagModel.fetchBagInfo();
		ExtendBagActivity.getHandler(activity).sendMessage(msg);
	}
}
