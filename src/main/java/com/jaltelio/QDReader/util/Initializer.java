/*
 * Sends uncaught exceptions on threads without their own handler to a crash report. init stores
 * the application and installs this object as the default handler, and uncaughtException turns the
 * stack trace, device and version data into extras for CrashActivity. init must run first, since
 * the handler reads the stored application.
 */
package com.jaltelio.QDReader.util;

import android.content.Intent;
import android.os.Build;

import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.CrashActivity;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Process start-up: installs the handler that turns an uncaught exception into CrashActivity's
 * report dialog (extras content, imei, phonemodel, sdk, version).
 */
public class Initializer implements Thread.UncaughtExceptionHandler {
	private BaseApplication app;

	public void init(BaseApplication app) {
		this.app = app;
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		Intent intent = new Intent(app, CrashActivity.class);
		// The activity is started from the application context rather than an activity, which
		// needs a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("content", trace.toString());
		intent.putExtra("imei", app.deviceId);
		intent.putExtra("phonemodel", Build.MODEL);
		intent.putExtra("sdk", String.valueOf(Build.VERSION.SDK_INT));
		intent.putExtra("version", app.versionName);
		app.startActivity(intent);
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
