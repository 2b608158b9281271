/*
 * Stand-in for a piece of the Alipay mobile secure-pay SDK, which no registry serves: the pay
 * call. It answers unpaid: pay() refuses the order (false) and nothing is charged. Only a test's
 * own call setPaidForTests(true) makes it accept the order and report it paid to the handler
 * (message MSG_PAY_RESULT, arg1 RESULT_PAID, obj the order string).
 */
package com.jaltelio.QDReader.alipay;

import android.app.Activity;
import android.os.Handler;

public class AlipayPayer {

	public static final int MSG_PAY_RESULT = 1;
	public static final int RESULT_PAID = 0;

	private static boolean paid = false;

	/** For tests only. */
	public static void setPaidForTests(boolean value) {
		paid = value;
	}

	public boolean pay(String orderInfo, Handler handler, Activity activity) {
		if (!paid) {
			return false;
		}
		handler.sendMessage(handler.obtainMessage(MSG_PAY_RESULT, RESULT_PAID, 0, orderInfo));
		return true;
	}
}
