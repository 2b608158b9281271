package com.jaltelio.QDReader.cpa;

/** An app installed on the device, as the installed-app report lists it. */
public class AppInfo
{
	public String packageName;
	public int versionCode;

	public AppInfo(String packageName, int versionCode)
	{
		this.packageName = packageName;
		this.versionCode = versionCode;
	}
}
