package com.jaltelio.QDReader.sinaweibo;

import android.app.Activity;

import weibo.WeiboSdk;

/**
 * Sina Weibo sharing: user is the weibo account signed in through the Sina SDK, null when none.
 */
public class SinaWeiboHelper {

	public final WeiboSdk.User user;

	public SinaWeiboHelper(Activity activity) {
		user = WeiboSdk.signedInUser(activity, WeiboSdk.SINA);
	}
}
