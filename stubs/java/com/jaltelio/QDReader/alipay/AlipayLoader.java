/*
 * Stand-in for a piece of the Alipay mobile secure-pay SDK, which no registry serves: the check
 * that the secure-pay service is on the device before paying. The stand-in has no such service:
 * load() says so and answers false (nothing is paid) unless a test has called
 * setInstalledForTests(true).
 */
package com.jaltelio.QDReader.alipay;

import android.app.Activity;

public class AlipayLoader {

	private static boolean installed = false;

	private final Activity activity;

	public AlipayLoader(Activity activity) {
		this.activity = activity;
	}

	/** For tests only. */
	public static void setInstalledForTests(boolean value) {
		installed = value;
	}

	public boolean load() {
		if (!installed) {
			AlipayUtils.showMessage(activity, "提示", "未安装支付宝安全支付服务，无法支付",
					android.R.drawable.ic_dialog_info);
		}
		return installed;
	}
}
