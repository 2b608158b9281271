package com.jaltelio.QDReader.Game;

import android.content.Context;
import android.os.Environment;

import com.jaltelio.QDReader.download.NetworkUtil;

import java.io.File;

/**
 * Download checks of the game screens: the package folder is made before a download starts, and
 * a download starts without asking only on Wi-Fi.
 */
final class GameDownloadHelper
{
	static void reset()
	{
		new File(Environment.getExternalStorageDirectory().toString() + "/QDReader/Game").mkdirs();
	}

	static boolean isWifiConnected(Context context)
	{
		return NetworkUtil.isWifi(context);
	}
}
