/*
 * Plugin entry that PluginUpdater.parseUpdateList fills from one plugin element's attributes. flag
 * is passed as PackageManager lookup flags. minVersionCode is compared with the app's versionCode.
 */
package com.jaltelio.QDReader.model;

public final class PluginInfo {
	public String extra;
	public String updateDescription;
	public String versionName;
	public String name;
	public String packageName;
	public String description;
	public String apk;
	public String title;
	public String className;
	public int pluginId;
	public int flag;
	public int versionCode;
	public int minVersionCode;
}
