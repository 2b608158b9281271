/*
 * Drives the reader's popup menu on a local text book and checks each effect through the settings
 * store and the page layout. openMenu first puts away the help popup, then taps the page centre
 * and returns the menu it shows. click finds a Button by its label in the menu's view tree,
 * presses it and runs the looper. setting reads a stored value, with null when the key is absent.
 * One test covers font size, line height, night mode, page turning, read aloud and auto-scroll;
 * the other checks that style values saved while MoreActivity is open are applied when it returns.
 */
package com.jaltelio.QDReader.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.testutil.AppRunner;
import com.jaltelio.QDReader.ui.ShadowPageView;
import com.jaltelio.QDReader.ui.v3.MoreActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The reader menu opened by a tap in the middle of the page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderMenuTest {
	@org.junit.After
	public void closeScreens() {
		com.jaltelio.QDReader.testutil.AppRunner.closeAll();
	}


	/**
	 * The menu is asserted to exist and be showing, so a caller's click always reaches a live
	 * menu.
	 */
	static PopupWindow openMenu(TextReadActivity reader) {
		View page = reader.readView.getChildAt(0);
		// the help overlay of the first opening is put away first
		AppRunner.run(300);
		// The latest popup, if still showing, is taken as the help overlay. Dismissing it keeps it
		// from being returned as the menu after the tap.
		PopupWindow help = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (help != null && help.isShowing())
			help.dismiss();
		LocalBookReadTest.touch(page, page.getWidth() / 2, page.getHeight() / 2, page.getHeight() / 2);
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu != null && menu.isShowing());
		return menu;
	}

	/**
	 * The assertion fails with the label as its message when no button matches. The 300 ms of
	 * looper time lets the click's effect, a stored setting or a dialog, be seen by the next
	 * assertion.
	 */
	static void click(PopupWindow menu, String label) {
		Button button = find(menu.getContentView(), label);
		assertNotNull(label, button);
		button.performClick();
		AppRunner.run(300);
	}

	/**
	 * Searches depth-first, matching the exact text, and the first match in child order wins. A
	 * view that is neither a matching Button nor a ViewGroup yields null.
	 */
	static Button find(View view, String label) {
		if (view instanceof Button && label.equals(((Button) view).getText().toString()))
			return (Button) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button b = find(((ViewGroup) view).getChildAt(i), label);
				if (b != null)
					return b;
			}
		return null;
	}

	/**
	 * A null default means an unstored key makes an equality check fail instead of matching some
	 * default.
	 */
	static String setting(TextReadActivity reader, String key) {
		return SettingsAccess.getString(reader.getDataAccess(), key, null);
	}

	@Test
	public void menuChangesFontLineHeightColoursAndModes() throws Exception {
		TextReadActivity reader = LocalBookReadTest.open(LocalBookReadTest.write("menu.txt", LocalBookReadTest.chapters(2, 40).getBytes("UTF-8")));
		// The size comes from readView before any click; after 字号+ the page must be one larger (20
		// becomes 21), and the same value must be stored as a string.
		int fontSize = reader.readView.fontSize;
		PopupWindow menu = openMenu(reader);
		click(menu, "字号+");
		assertEquals(fontSize + 1, reader.readView.chapterPage.fontSize);
		assertEquals(String.valueOf(fontSize + 1), setting(reader, "SettingFontSize"));
		// The default of 3 serves only as the baseline when no line height is stored yet. 行距+ must
		// then store the baseline plus one, for example 4.
		int lineHeight = Integer.parseInt(SettingsAccess.getString(reader.getDataAccess(), "SettingLineHeight", "3"));
		click(menu, "行距+");
		assertEquals(String.valueOf(lineHeight + 1), setting(reader, "SettingLineHeight"));
		click(menu, "夜间");
		assertEquals("1", setting(reader, "SettingIsNight"));

		// openMenu is called again so that each action starts from a showing menu.
		menu = openMenu(reader);
		click(menu, "翻页");
		AlertDialog flips = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(flips).clickOnItem(0);
		AppRunner.run(300);
		assertEquals("0", setting(reader, "SettingPageSwitch"));

		// read aloud needs the outside engine; without it the reader says so
		menu = openMenu(reader);
		click(menu, "朗读");
		assertEquals("请先安装语音朗读引擎", ShadowToast.getTextOfLatestToast());

		// auto-scroll at the chosen speed; back leaves it
		menu = openMenu(reader);
		click(menu, "自动滚屏");
		// The first speed item stores 20 and swaps the page view for a ShadowPageView. The back
		// key must swap it out again.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		AppRunner.run(300);
		assertEquals("20", setting(reader, "SettingAutoScroll"));
		assertTrue(reader.readView.getChildAt(0) instanceof ShadowPageView);
		reader.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		AppRunner.run(300);
		assertTrue(!(reader.readView.getChildAt(0) instanceof ShadowPageView));
	}

	@Test
	public void readingStyleSavedInTheSettingsScreensIsAppliedOnReturn() throws Exception {
		TextReadActivity reader = LocalBookReadTest.open(LocalBookReadTest.write("style.txt", LocalBookReadTest.chapters(2, 40).getBytes("UTF-8")));
		int margin = reader.readView.chapterPage.marginLeft;
		PopupWindow menu = openMenu(reader);
		click(menu, "更多设置");
		// The reader's shadow exposes the intent started for a result, so the return from
		// MoreActivity can be delivered by hand.
		org.robolectric.shadows.ShadowActivity screen = org.robolectric.shadow.api.Shadow.extract(reader);
		Intent more = screen.getNextStartedActivityForResult().intent;
		assertEquals(MoreActivity.class.getName(), more.getComponent().getClassName());
		// what ReadStyleActivity / ScreenDisplayActivity save: wide margins, a font file that is gone,
		// line spacing 7
		reader.getDataAccess().setSetting("SettingReadPadding", "2");
		reader.getDataAccess().setSetting("SettingLineHeight", "7");
		reader.getDataAccess().setSetting("SettingFont", "/sdcard/fonts/gone.ttf");
		reader.getDataAccess().setSetting("SettingWakeLock", "0");
		// With RESULT_OK the reader applies the stored style. Padding 2 widens marginLeft, line
		// height 7 gives a scale of 1.7, and the missing font file falls back to Typeface.DEFAULT.
		screen.receiveResult(more, android.app.Activity.RESULT_OK, null);
		AppRunner.run(500);
		assertTrue(reader.readView.chapterPage.marginLeft > margin);
		assertEquals(1.7f, reader.readView.chapterPage.lineHeightScale, 0.001f);
		assertEquals(android.graphics.Typeface.DEFAULT, reader.readView.chapterPage.textPaint.getTypeface());
		// onResume applies SettingWakeLock 0, so FLAG_KEEP_SCREEN_ON must be clear in the window
		// flags.
		reader.readView.onResume();
		assertEquals(0, reader.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
