package com.jaltelio.QDReader.alipay;

import android.os.Message;

import com.jaltelio.QDReader.FormatUtils.OrderResult;

/**
 * Fetches the order from the server in the background and hands it (null on failure) to the
 * activity's handler as message ORDER_RESULT.
 */
final class OrderTask implements Runnable
{
	final AlipayChargeActivity activity;

	OrderTask(AlipayChargeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		OrderResult orderResult = activity.fetchOrder();
		if (orderResult != null)
		{
			activity.content = orderResult.content;
			activity.sign = orderResult.sign;
		}
		Message message = new Message();
		message.what = AlipayHandler.ORDER_RESULT;
		message.obj = orderResult;
		AlipayChargeActivity.getHandler(activity).sendMessage(message);
	}
}
