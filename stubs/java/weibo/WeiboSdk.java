/*
 * Stand-in for the Sina Weibo and Tencent Weibo share SDKs, which no registry serves: the weibo
 * account each SDK keeps as signed in on the device. No weibo service can be reached here, so no
 * account is signed in unless a test keeps one (keepForTests).
 */
package weibo;

import android.content.Context;
import android.content.SharedPreferences;

public class WeiboSdk {

	public static final String SINA = "sina";
	public static final String TENCENT = "tencent";
	private static final String PREFS = "weibo_sdk_standin";

	public static class User {
		public long userId;
		public String name;
	}

	/** The signed-in account of the given SDK (SINA or TENCENT), or null. */
	public static User signedInUser(Context context, String sdk) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		long userId = prefs.getLong(sdk + ".userId", 0L);
		if (userId <= 0L) {
			return null;
		}
		User user = new User();
		user.userId = userId;
		user.name = prefs.getString(sdk + ".name", "");
		return user;
	}

	/** For tests only. */
	public static void keepForTests(Context context, String sdk, long userId, String name) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putLong(sdk + ".userId", userId).putString(sdk + ".name", name).commit();
	}
}
