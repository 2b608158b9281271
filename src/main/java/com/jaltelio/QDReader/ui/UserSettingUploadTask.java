package com.jaltelio.QDReader.ui;

// 用户设置上传任务
final class UserSettingUploadTask implements Runnable
{
	final com.jaltelio.QDReader.ui.MainGroupActivity activity;

	UserSettingUploadTask(com.jaltelio.QDReader.ui.MainGroupActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		if( activity.userSettingUploader == null)
			activity.userSettingUploader = new com.jaltelio.QDReader.common.UserSettingUploader(activity);
		if( activity.userSettingUploader.upload())
			com.jaltelio.QDReader.DataAccess.SettingsAccess.putString(activity.getDataAccess(), "SettingLastUploadUserSettingTimeNew", String.valueOf(System.currentTimeMillis()));
		com.jaltelio.QDReader.ui.MainGroupActivity.getHandler(activity).sendEmptyMessage(15);
	}
}
