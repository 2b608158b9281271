/*
 * Raises an exception through the installed default handler and drives the CrashActivity it
 * starts. On the report dialog, the positive button sends the report and finishes the activity,
 * while the negative button only finishes it. When the server can be stopped, a second send must
 * show a different toast from the first, and the server is then brought back.
 */
package com.jaltelio.QDReader.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.jaltelio.QDReader.testutil.AppRunner;
import com.jaltelio.QDReader.testutil.StandInServer;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.util.Initializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** An uncaught exception opens CrashActivity, whose report goes to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

	static Activity crash(String what) throws Exception {
		// The app must have installed Initializer as the default handler. It is called directly on
		// the current thread with the message the report should carry.
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(handler instanceof Initializer);
		handler.uncaughtException(Thread.currentThread(), new IllegalStateException(what));
		// The handler must start CrashActivity with the exception text in its content extra.
		// launch brings that screen up for send to use.
		Intent report = AppRunner.nextStarted(300);
		assertEquals("com.jaltelio.QDReader.ui.CrashActivity", report.getComponent().getClassName());
		assertTrue(report.getStringExtra("content").contains(what));
		return AppRunner.launch(report);
	}

	static String send(Activity crash) {
		// The toast is cleared first, so the text returned is the one this send produced, or null
		// if none was shown.
		ShadowToast.reset();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(crash.isFinishing());
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void uncaughtExceptionReportIsSentToTheServer() throws Exception {
		StandInServer.ensureStarted();
		Robolectric.buildActivity(MainGroupActivity.class).setup();
		String sent = send(crash("boom"));
		// The offline send is checked only when stop() answers true. The finally block restarts
		// the server for the rest of the test.
		if (StandInServer.stop()) {
			try {
				assertNotEquals(sent, send(crash("boom again")));
			} finally {
				MoreActivityTest.serverBack();
			}
		}
		Activity cancelled = crash("once more");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(cancelled.isFinishing());
	}
}
