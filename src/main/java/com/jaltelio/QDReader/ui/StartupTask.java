package com.jaltelio.QDReader.ui;

import android.content.Intent;

// 主页 Activity 的后台启动初始化 Runnable
final class StartupTask implements Runnable
{
	final com.jaltelio.QDReader.ui.MainGroupActivity activity;

	StartupTask(com.jaltelio.QDReader.ui.MainGroupActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		String param;
		if( activity.application.channel.equalsIgnoreCase("qidian"))
			param = "";
		else
			param = "" + activity.application.channel;
		com.snda.sdk.SdkConfig.setChannel(param);

		long l;
		String loginType;

		com.snda.sdk.account.AccountManager.init(activity);
		loginType = com.jaltelio.QDReader.DataAccess.SettingsAccess.getString(activity.getDataAccess(), "SettingLoginType", "-1");
		if( com.jaltelio.QDReader.download.NetworkUtil.isNetworkAvailable(activity))
		{
			l = System.currentTimeMillis();
			activity.loginStartTime = l;
			if( "fastlogin".equals(loginType))
				com.snda.sdk.account.AccountManager.fastLogin(activity.activityListener, activity);
			else
			if( "pwdlogin".equals(loginType))
				com.snda.sdk.account.AccountManager.passwordLogin(activity.activityListener, activity);
			else
				com.snda.sdk.account.AccountManager.defaultLogin(activity.activityListener, activity);
		}
		android.webkit.CookieSyncManager.createInstance(activity);

		com.jaltelio.QDReader.ui.MainGroupActivity.checkInstallAndUpload(activity);
		com.jaltelio.QDReader.ui.MainGroupActivity.scheduleInit(activity);
		com.jaltelio.QDReader.ui.MainGroupActivity.scheduleDelayedWork(activity);

		int i = Integer.parseInt(com.jaltelio.QDReader.DataAccess.SettingsAccess.getString(activity.getDataAccess(), "SettingMainScreen", "-1"));
		int k;
		if( activity.application.shouldResetMainScreen())
		{
			i = 0;
			com.jaltelio.QDReader.DataAccess.SettingsAccess.putString(activity.getDataAccess(), "SettingMainScreen", "0");
		}
		if( i == -1)
		{
			k = 2;
			com.jaltelio.QDReader.DataAccess.SettingsAccess.putString(activity.getDataAccess(), "SettingMainScreen", "2");
		} else
		{
			k = 0;
			com.jaltelio.QDReader.DataAccess.SettingsAccess.putString(activity.getDataAccess(), "SettingMainScreen", "0");
		}
		activity.application.hdMode = com.jaltelio.QDReader.DataAccess.SettingsAccess.getString(activity.getDataAccess(), "SettingHD", "0").equalsIgnoreCase("1");
		activity.switchTab(k);
		com.jaltelio.QDReader.ui.MainGroupActivity.handleIntent(activity, activity.getIntent());
		com.jaltelio.QDReader.ui.MainGroupActivity.handleDownloadIntentStatic(activity, activity.getIntent());
		activity.showLoadingDialog();
		// 启动下载服务
		Intent intent = new Intent();
		intent.setClass(activity, com.jaltelio.QDReader.service.download.DownloadService.class);
		activity.startService(intent);
	}
}
