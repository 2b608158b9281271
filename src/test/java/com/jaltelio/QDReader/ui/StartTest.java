/*
 * Starts the whole app through AppRunner.startApp, which walks from the splash screen through the
 * intro and cover-ad screens to MainGroupActivity, and then checks the main frame. tab() reads the
 * current child activity of the frame's local activity manager; that is how the tests tell which
 * tab is showing. Native graphics mode lets the shelf test draw the window to a PNG and read view
 * heights from a real layout.
 */
package com.jaltelio.QDReader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.testutil.AppRunner;
import com.jaltelio.QDReader.testutil.StandInServer;
import com.jaltelio.QDReader.ui.GroupActivity.BookStoreActivity;
import com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity;
import com.jaltelio.QDReader.ui.GroupActivity.FindActivity;
import com.jaltelio.QDReader.ui.GroupActivity.UserCenterActivity;
import com.jaltelio.QDReader_C128373.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The program starts as a user starts it and its main frame works. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	/**
	 * Runs before each test so the server is reachable before startApp builds the splash screen.
	 */
	@Before
	public void server() {
		StandInServer.ensureStarted();
	}

	private static Activity tab(MainGroupActivity main) {
		return main.getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * startApp throws an AssertionError when a screen starts no other screen within 15 s. The
	 * extra half second gives the main frame more looper time once it shows.
	 */
	private static MainGroupActivity startMainFrame() throws Exception {
		MainGroupActivity main = AppRunner.startApp(null);
		AppRunner.run(500);
		return main;
	}

	/**
	 * The first start must store "1" under SettingSkipIntro3_1_0 and land on the shelf with book
	 * 2001 in the database. A second start in the same test must land on the shelf again.
	 */
	@Test
	public void firstStartPassesTheIntroAndLaterStartsShowTheShelf() throws Exception {
		MainGroupActivity first = startMainFrame();
		assertEquals("1", SettingsAccess.getString(first.getDataAccess(), "SettingSkipIntro3_1_0", ""));
		// a build that ships books (assets/books) opens on the shelf, where they are
		assertTrue(tab(first) instanceof BooksViewActivity);
		assertEquals("山谷来信", first.getDataAccess().getBook(2001, 0L).bookName);

		MainGroupActivity second = startMainFrame();
		assertTrue(tab(second) instanceof BooksViewActivity);
		// drawn as the start command draws it (covers included), the shelf's page has the room
		// below the day-recommend strip, which shows the day's notice once
		AppRunner.save(second, "start-second-shelf");
		// save() measures and lays out the window at the display's size, so the heights read next
		// are only meaningful after it has run.
		View strip = tab(second).findViewById(R.id.booksview_activity_dayrecommend);
		// The drawer must be more than four times as tall as the strip; a 100-pixel strip, for
		// example, needs a drawer taller than 400 pixels.
		assertTrue(tab(second).findViewById(R.id.back_drawer).getHeight() > 4 * strip.getHeight());
		// Counts the strip's children that contain a noticepush_text view; exactly one notice must
		// be present.
		int notices = 0;
		for (int i = 0; i < ((ViewGroup) strip).getChildCount(); i++)
			if (((ViewGroup) strip).getChildAt(i).findViewById(R.id.noticepush_text) != null)
				notices++;
		assertEquals(1, notices);
	}

	@Test
	public void eachTabButtonShowsItsScreen() throws Exception {
		MainGroupActivity main = startMainFrame();
		// Buttons 1 to 4 map in order to shelf, store, find and user centre, and each click must
		// store that tab's index, 0 to 3, under SettingMainScreen.
		int[] buttons = { R.id.main_btn1, R.id.main_btn2, R.id.main_btn3, R.id.main_btn4 };
		Class<?>[] screens = { BooksViewActivity.class, BookStoreActivity.class, FindActivity.class, UserCenterActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			AppRunner.run(200);
			assertEquals(screens[i], tab(main).getClass());
			assertEquals(String.valueOf(i), SettingsAccess.getString(main.getDataAccess(), "SettingMainScreen", ""));
		}
	}

	@Test
	public void backOnTheShelfAsksBeforeExit() throws Exception {
		MainGroupActivity main = startMainFrame();
		main.findViewById(R.id.main_btn1).performClick();
		AppRunner.run(200);
		// On the shelf, back must be consumed (onKeyDown returns true) and a dialog shown without
		// finishing. Only the positive button finishes the frame.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		assertTrue(!main.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRunner.run(100);
		assertTrue(main.isFinishing());
	}
}
