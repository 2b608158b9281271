package com.jaltelio.QDReader.download;

import android.content.Context;

/** Tells the server that this device has logged in (after every ticket exchange). */
public class LoginStatusReporter
{
	Context context;

	public LoginStatusReporter(Context context)
	{
		this.context = context;
	}

	public void report()
	{
		NetworkUtil.get(context, "http://4.if.rd.example/api/ReportLogin.ashx");
	}
}
