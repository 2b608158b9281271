/*
 * Process-wide state, set up once in onCreate. It registers the static instance and runs the
 * initializer. It picks a device id: the telephony id, or else a stored random 15-character id. It
 * reads the channel from the first '|' field of config.txt, records the install source on first
 * run, collects OS, model and version data, reads the ad switch, loads the user token, builds the
 * user agent and seeds the new-shelf setting. Other members read settings on demand through the
 * single DataAccessHelper, caching them in fields where -1 means not read yet. It also keeps an
 * in-memory list of recently seen URLs, compared case-insensitively.
 */
package com.jaltelio.QDReader.ui;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.jaltelio.QDReader.DataAccess.DataAccessHelper;
import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.model.Setting;
import com.jaltelio.QDReader.model.UserToken;
import com.jaltelio.QDReader.util.AppSettings;
import com.jaltelio.QDReader.util.Initializer;
import com.jaltelio.QDReader.util.SettingsHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BaseApplication extends Application {

	/**
	 * Assigned in onCreate; getInstance returns null before then.
	 */
	private static BaseApplication instance;
	private DataAccessHelper dataAccess;
	private SettingsHelper settingsHelper;
	public int sourceType;
	public String deviceId;
	public static Object lock = new Object();
	public UserToken userToken;
	public String deviceModel;
	public String osVersion;
	public String channel;
	public String source;
	public int versionCode = 0;
	public String versionName = "";
	public String userAgent;
	public boolean adEnabled = true;
	public boolean debugMode = false;
	public int shelfStyle = -1;
	public boolean trackingEnabled = false;
	public int readMode;
	Initializer initializer;

	public boolean debugLog = false;
	public boolean newShelfDefault = true;
	private int newShelfSetting = -1;
	public int gzipSetting = -1;
	public long lastSyncTime = 0L;
	private String packageName;
	private int booksAssetState = -1;
	private ArrayList recentUrls;
	/**
	 * Wrapped with synchronizedMap, so each single call on the map is synchronized.
	 */
	public Map cookieMap = Collections.synchronizedMap(new HashMap());

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		initializer = new Initializer();
		initializer.init(this);

        CookieSyncManager.createInstance(this);

		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		try {
			// getDeviceId can throw, for example a SecurityException when the permission is
			// missing. It is caught so start-up continues with the stored-id fallback.
			deviceId = tm.getDeviceId();
		}
		catch (Exception e1) {
			e1.printStackTrace();
		}
		if (deviceId == null || deviceId.length() == 0) {
            Setting idSetting = getDataAccess().getSetting("UUID");
            if (idSetting == null)
            {
            	// The 32 hex characters left after removing dashes are cut to the first 15 and
            	// saved under "UUID", so later starts reuse the same id.
            	String uuid = UUID.randomUUID().toString().replaceAll("-", "").substring(0, 15);
            	getDataAccess().setSetting("UUID", uuid);
            	deviceId = uuid;
            }
            else
            {
            	deviceId = idSetting.value;
            }
		}

		String configStr = new String(AppSettings.readAssetBytes(this, "config.txt"));
		String[] config = configStr.split("\\|");

		// split never returns null and always gives at least one element, so channel is always
		// taken from config[0].
		if (config!= null && config.length > 0) {
			this.channel = config[0];
		}

		Setting sourceSetting = getDataAccess().getSetting("Source");
		// Source is written only when none is stored, so the first run's channel stays the source
		// even if the channel changes later.
		if (sourceSetting == null)
		{
			source = channel;
			getDataAccess().setSetting("Source", source);
		}
		else
			source = sourceSetting.value;

		osVersion = Build.VERSION.RELEASE;
		deviceModel = Build.MODEL;
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			versionCode = info.versionCode;
			versionName = info.versionName;
		}
		catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		String adSwitchStr = new String(AppSettings.readAssetBytes(getApplicationContext(), "ad.txt"));
		if (adSwitchStr.length() == 0)
			adEnabled = true;
		// Only content equal to "0" switches ads off; anything else, including "0" with trailing
		// whitespace, leaves adEnabled true.
		if (adSwitchStr.equalsIgnoreCase("0"))
		{
			adEnabled = false;
		}
		loadUserToken();
		try {
			// The platform's default user agent comes from a throwaway WebView. The app suffix
			// becomes " QDReaderAndroid/versionName/versionCode/source". If this fails, userAgent
			// stays null.
			userAgent = new WebView(this).getSettings().getUserAgentString();
			userAgent += " QDReaderAndroid/" + versionName + "/" + versionCode + "/" + source;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		String shelf = SettingsAccess.getString(getDataAccess(), "SettingNewShelf", "-1");
		// "-1" means no value is stored yet. Because newShelfDefault is still true here, "1" is
		// stored, and isNewShelfEnabled later reads it.
		if ("-1".equals(shelf))
		{
			shelf = newShelfDefault ? "1" : "0";
			SettingsAccess.putString(getDataAccess(), "SettingNewShelf", shelf);
		}
	}

	public final String getContentUri() {
		if (packageName == null || packageName.length() == 0)
			packageName = getPackageName();
		return "content://" + packageName + "/";
	}

	public final boolean hasBooksAssets() {
		// Tri-state cache: -1 means not checked, 1 means the "books" asset folder has entries, and
		// 0 means it is empty or listing failed. The check runs once.
		if (booksAssetState == -1) {
			try {
				String[] bookAssets = getResources().getAssets().list("books");
				if (bookAssets != null && bookAssets.length > 0)
					booksAssetState = 1;
				else
					booksAssetState = 0;
			} catch (IOException e) {
				e.printStackTrace();
				booksAssetState = 0;
			}
		}

		return booksAssetState == 1;
	}

	public final SettingsHelper getSettingsHelper()
	{
		if (settingsHelper == null)
			settingsHelper = new SettingsHelper(this);
		return settingsHelper;
	}

	public final void addRecentUrl(String url)
	{
		if (recentUrls == null)
			recentUrls = new ArrayList();
		boolean contains = false;
		for ( int i = 0; i < recentUrls.size(); i ++ )
		{
			// Duplicates are detected case-insensitively, so "A.html" and "a.html" are kept only
			// once.
			if (((String)recentUrls.get(i)).equalsIgnoreCase(url))
			{
		       contains = true;
		       break;
			}
		}
		if (!contains)
		   recentUrls.add(url);
	}

	public final void clearRecentUrls()
	{
		recentUrls = null;
	}

	public final boolean isUrlNew(String url)
	{
		// Only checks the list and never adds; addRecentUrl must be called to remember a URL, and
		// after clearRecentUrls every URL counts as new again.
		if (recentUrls == null)
			recentUrls = new ArrayList();
		boolean isNew = true;
		for ( int i = 0; i < recentUrls.size(); i ++ )
		{
			if (((String)recentUrls.get(i)).equalsIgnoreCase(url))
			{
				isNew = false;
				break;
			}
		}
		return isNew;
	}

	public final boolean isRecommendEnabled() {
		// Same rule as the ad switch in onCreate, except the asset is read again on every call.
		String adSwitchStr = new String(AppSettings.readAssetBytes(getApplicationContext(), "recommend.txt"));
		if (adSwitchStr.length() == 0)
			return true;
		if (adSwitchStr.equalsIgnoreCase("0"))
		{
			return false;
		}
		return true;
	}
	
	public final boolean isGoogleChannelAllowed() {
		String[] config = new String(AppSettings.readAssetBytes(this, "config.txt")).split("\\|");
		if ( config!= null && config.length > 0)
		{
			String channel = config[0];
			// Only these two channel names, in any letter case, are refused; every other channel
			// returns true.
			if ( channel.equalsIgnoreCase("samsungnote2preview") || channel.equalsIgnoreCase("samsungnote2release"))
				return false;
		}
		
		return true;
	}

	public final DataAccessHelper getDataAccess() {
		if (dataAccess == null)
			dataAccess = new DataAccessHelper(getApplicationContext());
		return dataAccess;
	}

	public final boolean isMmMarketChannel() {
		// Compared case-sensitively, unlike the channel checks in isGoogleChannelAllowed.
		return channel.equals("mmmarket");
	}

	public final long getQdUserId() {
		// A missing token is loaded on demand; 0 is returned when no token is stored.
		if (userToken == null) {
			loadUserToken();
			if (userToken == null) {
				return 0;
			}
		}
		return userToken.userId;
	}

	public final void loadUserToken() {
		try {
			String userToken = SettingsAccess.getString(getDataAccess(), "SettingUserToken", "");
			// An empty stored value leaves userToken as it was, and any parse exception is caught
			// with the same effect.
			if (userToken != null && userToken.length() > 0)
			{
				this.userToken = UserToken.parse(userToken);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public final void openSystemUri(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		// NEW_TASK is needed because this starts an activity from the application context rather
		// than from an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	public final boolean isGzipEnabled() {
		// Read once per process. A missing setting is stored as "1", so gzip defaults to on, and
		// an unparsable value falls back to 1. Later changes to the stored setting are not seen
		// until the next start.
		if (gzipSetting == -1)
		{
			Setting config = this.getDataAccess().getSetting("SettingGZip");
			if (config == null)
			{
				SettingsAccess.putString(getDataAccess(), "SettingGZip", "1");
				config = new Setting();
				config.key = "SettingGZip";
				config.value = "1";

			}
			try {
				gzipSetting = Integer.valueOf(config.value);
			}
			catch (Exception e) {
				e.printStackTrace();
				gzipSetting = 1;
			}
		}
		return gzipSetting == 1;
	}

	/** Display size, taken by the main frame when it starts. */
	public int screenWidth;
	public int screenHeight;
	/** Account balance as the last status refresh reported it. */
	public int balance;
	/** Set on the way back from the top-up screen; the next higher balance is told as arrived. */
	public boolean chargeArrived;

	/** The MM market channel pays in its own coins (MobileCharge) besides the balance. */
	public final boolean isMobileChargeEnabled() {
		return isMmMarketChannel();
	}

	/** UserType field of the signed-in user's record: above 0 is a VIP account. */
	public final boolean isVipUser() {
		// getQdUserId returns above 0 only when userToken is non-null, so the second test reaches
		// userToken only after that check. The result is true when the id is positive and the
		// token's version field is above 0.
		return getQdUserId() > 0 && userToken.version > 0;
	}
	/** How many times the bookshelf tab was started in this run. */
	public int booksViewOpenCount;
	/** Setting "SettingHD", read at start. */
	public boolean hdMode;

	/** A build that ships books opens on the shelf, where they are. */
	public final boolean shouldResetMainScreen() {
		return hasBooksAssets();
	}

	public final boolean isNewShelfEnabled() {
		if (newShelfSetting == -1)
		{
			// Defaults to "1" when the setting is missing; a non-numeric stored value makes
			// Integer.valueOf throw NumberFormatException.
			newShelfSetting = Integer.valueOf(SettingsAccess.getString(getDataAccess(), "SettingNewShelf", "1"));
		}
		return newShelfSetting == 1;
	}
}
