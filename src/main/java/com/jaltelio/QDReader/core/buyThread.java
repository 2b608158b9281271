package com.jaltelio.QDReader.core;

import android.content.Context;

import com.jaltelio.QDReader.download.NetworkUtil;

/** Tells the server that a plugin's package is being downloaded. */
public class buyThread
{
	Context context;

	public buyThread(Context context)
	{
		this.context = context;
	}

	public void request(int pluginId)
	{
		NetworkUtil.get(context, "http://api.reader.example/api/PluginDownload.ashx?pluginId=" + pluginId);
	}
}
