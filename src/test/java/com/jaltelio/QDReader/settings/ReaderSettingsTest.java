/*
 * Drives the More screen's screen-display and read-style screens through their clicks and dialogs,
 * checks the values they store, then opens a GBK text file through the main frame and asserts that
 * the reader view uses the same page-turn mode, font size and full-screen flag. Each screen that a
 * click starts is read with AppRunner.nextStarted and brought up with AppRunner.launch, and
 * closeScreens closes them after the test.
 */
package com.jaltelio.QDReader.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.testutil.AppRunner;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader_C128373.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/** What the read-style and screen-display screens save is what the reader reads. */
@RunWith(RobolectricTestRunner.class)
public class ReaderSettingsTest {
	/**
	 * Runs after every test so that screens AppRunner left open do not carry state into the next
	 * test.
	 */
	@org.junit.After
	public void closeScreens() {
		com.jaltelio.QDReader.testutil.AppRunner.closeAll();
	}


	/**
	 * Taps row number item of the most recent alert dialog, then idles the main looper so the
	 * click's handlers have run before the caller reads anything back.
	 */
	static void choose(int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void styleAndDisplayValuesReachTheReader() throws Exception {
		Activity more = MoreActivityTest.openMore();
		more.findViewById(R.id.screen_show).performClick();
		Activity display = AppRunner.launch(AppRunner.nextStarted(500));
		display.findViewById(R.id.turn_style).performClick();
		// Row 2 of the page-turn list; the reader later reports pageSwitchMode 2.
		choose(2);
		CheckBox full = (CheckBox) display.findViewById(R.id.full_screen);
		// The state before the tap sets the expected reader value: the tap flips the box, so the
		// reader's fullScreen is 1 exactly when the box ends up checked, and 0 when it was checked
		// before.
		boolean wasFull = full.isChecked();
		full.performClick();

		more.findViewById(R.id.read_style).performClick();
		Activity style = AppRunner.launch(AppRunner.nextStarted(500));
		style.findViewById(R.id.font_size).performClick();
		// Progress 8, confirmed with the positive button, is stored as SettingFontSize "20", and
		// the reader reads it back as fontSize 20.
		AlertDialog sizes = ShadowAlertDialog.getLatestAlertDialog();
		((SeekBar) sizes.findViewById(R.id.seekbar)).setProgress(8);
		sizes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		style.findViewById(R.id.line_spacing).performClick();
		// Row 5 of the line-spacing list is stored as the string "5" under SettingLineHeight.
		choose(5);
		BaseActivity base = (BaseActivity) style;
		assertEquals("20", SettingsAccess.getString(base.getDataAccess(), "SettingFontSize", null));
		assertEquals("5", SettingsAccess.getString(base.getDataAccess(), "SettingLineHeight", null));

		// a local book opened from the main frame reads them
		File book = new File(more.getFilesDir(), "style.txt");
		try (FileOutputStream out = new FileOutputStream(book)) {
			out.write("第1章 雾\r\n灯塔下的台阶一共一百零七级。\r\n".getBytes("GBK"));
		}
		// ACTION_VIEW on the file's URI makes the main frame open the book, but other screens can
		// start first, so the loop skips intents until one targets TextReadActivity or none is
		// left.
		Robolectric.buildActivity(MainGroupActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(book))).setup();
		Intent next;
		do {
			next = AppRunner.nextStarted(3000);
		} while (next != null && !next.getComponent().getClassName().equals(TextReadActivity.class.getName()));
		final TextReadActivity reader = (TextReadActivity) AppRunner.launch(next);
		// Paging runs asynchronously, so this polls for up to 10000 until the view reports isReady
		// before its fields are compared.
		MoreActivityTest.until(10000, () -> reader.readView.isReady);
		assertTrue(reader.readView.isReady);
		assertEquals(2, reader.readView.pageSwitchMode);
		assertEquals(20, reader.readView.fontSize);
		assertEquals(wasFull ? 0 : 1, reader.readView.fullScreen);
	}
}
