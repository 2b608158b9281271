package com.jaltelio.QDReader.alipay;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.FormatUtils.OrderResult;

/**
 * Messages of AlipayChargeActivity: the fetched order goes to the pay SDK; the SDK's pay result
 * closes the progress, and a paid order is confirmed to the server.
 */
final class AlipayHandler extends Handler
{
	static final int ORDER_RESULT = 2;

	final AlipayChargeActivity activity;

	AlipayHandler(AlipayChargeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case ORDER_RESULT:
			AlipayChargeActivity.handleOrderResult(activity, (OrderResult)msg.obj);
			break;
		case AlipayPayer.MSG_PAY_RESULT:
			activity.dismissPaying();
			if (msg.arg1 == AlipayPayer.RESULT_PAID)
				AlipayChargeActivity.sendPayCallback(activity);
			break;
		default:
			break;
		}
	}
}
