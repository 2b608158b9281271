package com.jaltelio.QDReader.tencentweibo;

import android.app.Activity;

import weibo.WeiboSdk;

/**
 * Tencent Weibo sharing: user is the weibo account signed in through the Tencent SDK, null when
 * none.
 */
public class WeiboShareHelper {

	public final WeiboSdk.User user;

	public WeiboShareHelper(Activity activity) {
		user = WeiboSdk.signedInUser(activity, WeiboSdk.TENCENT);
	}
}
