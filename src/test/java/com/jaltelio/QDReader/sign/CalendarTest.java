/*
 * Drives the app from the main frame: it logs in on the user centre tab, opens the daily sign-in
 * calendar from the centre's sign entry, signs in for today and returns to the centre. The
 * assertions tie the two screens together, since the centre's status text changes and its streak
 * goes from 4 to 5 days only after the calendar's sign-in.
 */
package com.jaltelio.QDReader.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.jaltelio.QDReader.account.CmfuTokenHolder;
import com.jaltelio.QDReader.settings.UserCentreTest;
import com.jaltelio.QDReader.testutil.AppRunner;
import com.jaltelio.QDReader.testutil.StandInServer;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader_C128373.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The daily sign-in calendar from the user centre's sign-in entry. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

	/**
	 * Runs before each test, so StandInServer's state and the stored token start fresh and the
	 * test logs in by itself.
	 */
	@Before
	public void loggedOut() {
		StandInServer.reset();
		CmfuTokenHolder.setToken(null);
	}

	/**
	 * Steps the app 50 ms at a time while the view is VISIBLE, for at most 100 steps (5000 ms).
	 * INVISIBLE and GONE both end the wait. A view still visible at the limit just returns, and
	 * the next assertion decides.
	 */
	private static void runUntilGone(View v) {
		for (int t = 0; t < 5000 && v.getVisibility() == View.VISIBLE; t += 50)
			AppRunner.run(50);
	}

	@Test
	public void signInEntryOpensTheCalendarWithRewardsAndWeekMonthToggle() throws Exception {
		MainGroupActivity main = AppRunner.startApp(null);
		main.findViewById(R.id.main_btn4).performClick();
		Activity centre = main.getLocalActivityManager().getCurrentActivity();
		AppRunner.logIn(centre, "reader01");
		// The switch to the first tab and back, followed by the 1500 ms run, comes before the
		// centre's sign state is read for the logged-in account.
		main.findViewById(R.id.main_btn1).performClick();
		main.findViewById(R.id.main_btn4).performClick();
		AppRunner.run(1500);
		TextView sign = (TextView) centre.findViewById(R.id.bookstore_usercenter_sign_txt);
		assertEquals("未签到", sign.getText().toString());
		assertEquals("已经连续签到4天", ((TextView) centre.findViewById(R.id.bookstore_usercenter_sign_days)).getText().toString());
		centre.findViewById(R.id.bookstore_usercenter_sign_layout).performClick();
		Intent open = AppRunner.nextStarted(1000);
		assertEquals(CalendarActivity.class.getName(), open.getComponent().getClassName());

		CalendarActivity calendar = (CalendarActivity) AppRunner.launch(open);
		runUntilGone(calendar.loadingLayout);
		GridView rewards = (GridView) calendar.findViewById(R.id.privilegeGridview);
		assertEquals(7, rewards.getAdapter().getCount());
		UserCentreTest.layout(calendar);
		assertEquals("the 7 rewards in one row", rewards.getChildAt(0).getTop(), rewards.getChildAt(6).getTop());
		GridView week = CalendarActivity.getCalendarGridView(calendar);
		assertEquals(7, week.getAdapter().getCount());
		assertEquals(Calendar.SUNDAY, ((Calendar) week.getAdapter().getItem(0)).get(Calendar.DAY_OF_WEEK));

		calendar.findViewById(R.id.extend_btn).performClick();
		assertEquals("收起", calendar.extendArrowText.getText().toString());
		// 42 cells is six rows of seven days.
		assertEquals(42, CalendarActivity.getMonthAdapter(calendar).getCount());
		calendar.findViewById(R.id.extend_btn).performClick();
		assertEquals("展开", calendar.extendArrowText.getText().toString());

		week = CalendarActivity.getCalendarGridView(calendar);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, and the week grid starts on Sunday at position 0,
		// so subtracting 1 gives today's cell. For example, Wednesday is 4, which is position 3.
		int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
		week.performItemClick(null, today, today);
		AppRunner.run(300);
		runUntilGone(calendar.loadingLayout);
		assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
		// A second tap on the same day must bring the already-signed toast instead of a second
		// sign-in.
		week.performItemClick(null, today, today);
		AppRunner.run(300);
		runUntilGone(calendar.loadingLayout);
		assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());

		calendar.findViewById(R.id.btnBack).performClick();
		assertTrue(calendar.isFinishing());
		main.findViewById(R.id.main_btn1).performClick();
		main.findViewById(R.id.main_btn4).performClick();
		AppRunner.run(1500);
		// The centre activity is looked up again after the tab round trip. Its streak must be one
		// more than the 4 days read before signing.
		centre = main.getLocalActivityManager().getCurrentActivity();
		assertEquals("今天已签到", ((TextView) centre.findViewById(R.id.bookstore_usercenter_sign_txt)).getText().toString());
		assertEquals("已经连续签到5天", ((TextView) centre.findViewById(R.id.bookstore_usercenter_sign_days)).getText().toString());
	}
}
