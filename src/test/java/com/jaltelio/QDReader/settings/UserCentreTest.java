/*
 * Checks the main frame's fourth tab, the user centre, signed out and signed in. Before each test,
 * StandInServer is reset and the token is cleared. openTab builds the main frame, switches to the
 * tab and waits for the profile answer. layout lays the tab's window out at a fixed size before
 * views are read or clicked, and clicked taps a view and returns the class name of the screen it
 * started.
 */
package com.jaltelio.QDReader.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.account.CmfuTokenHolder;
import com.jaltelio.QDReader.testutil.AppRunner;
import com.jaltelio.QDReader.testutil.StandInServer;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader_C128373.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The user centre tab of the main frame, signed out and signed in. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
	/**
	 * The main frame built by openTab, kept so a test can switch tabs after logging in.
	 */
	MainGroupActivity main;

	/**
	 * Resets StandInServer and clears the token so each test opens the tab signed out.
	 */
	@Before
	public void loggedOut() {
		StandInServer.reset();
		CmfuTokenHolder.setToken(null);
	}

	/**
	 * The tab activity is fetched by its id "usercenter" from the main frame's
	 * LocalActivityManager. The method returns only after the nickname view has any text, which
	 * happens whether the profile request reports signed in or signed out.
	 */
	BaseActivity openTab() throws Exception {
		main = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
		AppRunner.run(300);
		main.findViewById(R.id.main_btn4).performClick();
		AppRunner.run(600);
		final BaseActivity tab = (BaseActivity) main.getLocalActivityManager().getActivity("usercenter");
		// the profile request has answered (signed in or out)
		MoreActivityTest.until(5000, () -> ((TextView) layout(tab).findViewById(R.id.bookstore_usercenter_nickname)).getText().length() > 0);
		return tab;
	}

	/**
	 * Measures and lays the window's root out at exactly 480 by 4000 pixels, so views that were
	 * added or changed since the last call have real sizes and positions before a test finds,
	 * reads or clicks them; every call repeats the pass and returns the root.
	 */
	public static View layout(Activity tab) {
		View root = tab.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 4000);
		return root;
	}

	/**
	 * Returns null when the tap started no screen within the wait of 300, so a missing navigation
	 * fails the caller's assertEquals on the class name.
	 */
	static String clicked(Activity tab, int id) {
		layout(tab).findViewById(id).performClick();
		Intent next = AppRunner.nextStarted(300);
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void signedOutProfileAsksForLoginAndTheGuideShowsOnce() throws Exception {
		BaseActivity tab = openTab();
		// The default "-1" tells a missing key apart from a stored "0", so this asserts that
		// opening the tab wrote the guide status.
		assertEquals("0", SettingsAccess.getString(tab.getDataAccess(), "SettingSettingGuidePopupWindowStatus", "-1"));
		View root = layout(tab);
		assertEquals("尚未登录阅读账户", ((TextView) root.findViewById(R.id.bookstore_usercenter_nickname)).getText().toString());
		// When signed out, both the charge and the logout buttons lead to the login popup, while
		// the settings button still opens MoreActivity.
		assertEquals("com.jaltelio.QDReader.ui.woa.LoginPopupwindowActivity", clicked(tab, R.id.bookstore_usercenter_charge));
		assertEquals("com.jaltelio.QDReader.ui.woa.LoginPopupwindowActivity", clicked(tab, R.id.bookstore_usercenter_logout));
		assertEquals("com.jaltelio.QDReader.ui.v3.MoreActivity", clicked(tab, R.id.usercenter_setting_btn));
	}

	@Test
	public void signedInProfileFromTheServerWithItsButtonsAndTabs() throws Exception {
		BaseActivity tab = openTab();
		// After logging in, the test switches to tab 1 and back to tab 4 so the user centre asks
		// for the profile again.
		AppRunner.logIn(tab, "reader01");
		main.findViewById(R.id.main_btn1).performClick();
		AppRunner.run(300);
		main.findViewById(R.id.main_btn4).performClick();
		// The activity is looked up again under "usercenter" and used from here on in place of the
		// one openTab returned.
		final BaseActivity shown = (BaseActivity) main.getLocalActivityManager().getActivity("usercenter");
		MoreActivityTest.until(8000, () -> "读书的人".equals(((TextView) layout(shown).findViewById(R.id.bookstore_usercenter_nickname)).getText().toString()));
		tab = shown;
		View root = layout(tab);
		// The latest toast text is the failure message, so a failed server answer is shown if the
		// nickname is wrong.
		assertEquals(ShadowToast.getTextOfLatestToast(), "读书的人", ((TextView) root.findViewById(R.id.bookstore_usercenter_nickname)).getText().toString());
		// Balance, month vote, ticket count and the bag layout come from the server's profile
		// answer for the signed-in user reader01.
		assertTrue(((TextView) root.findViewById(R.id.bookstore_usercenter_balance)).getText().toString().contains("100"));
		assertEquals("2", ((TextView) root.findViewById(R.id.bookstore_usercenter_monthvote)).getText().toString());
		assertEquals("3", ((TextView) root.findViewById(R.id.main_ticket)).getText().toString());
		assertEquals(View.VISIBLE, root.findViewById(R.id.bookstore_usercenter_bag_layout).getVisibility());

		assertEquals("com.jaltelio.QDReader.ui.ChargeMainActivity", clicked(tab, R.id.bookstore_usercenter_charge));
		assertEquals("com.jaltelio.QDReader.ui.v3.BookStore_UserCenter_ChargeLogActivity", clicked(tab, R.id.bookstore_usercenter_chargelog));
		assertEquals("com.jaltelio.QDReader.ui.v3.BookStore_UserCenter_ConsumeLogActivity", clicked(tab, R.id.bookstore_usercenter_history));
		assertEquals("com.jaltelio.QDReader.ui.ExtendBagActivity", clicked(tab, R.id.buy_bag_btn));
		assertEquals("com.jaltelio.QDReader.sign.CalendarActivity", clicked(tab, R.id.bookstore_usercenter_sign_layout));
		assertEquals("com.jaltelio.QDReader.ui.v3.MoreActivity", clicked(tab, R.id.usercenter_setting_btn));

		// recommend tab lists the server's books below the profile; the history tab the books read
		ListView list = null;
		// Walks up the parents from the nickname view to the first ListView, which is the list
		// whose header holds the profile; the loop stops at the root when there is none, and the
		// assertNotNull below then fails.
		for (View v = root.findViewById(R.id.bookstore_usercenter_nickname); v != null && list == null; v = (View) v.getParent())
			if (v instanceof ListView)
				list = (ListView) v;
		assertNotNull(list);
		// The adapter's count includes header and footer views, so around is the count of an empty
		// list, and any count above it means real rows.
		int around = list.getHeaderViewsCount() + list.getFooterViewsCount();
		assertTrue(list.getAdapter().getCount() > around);
		// One book read is recorded straight in the database, so the history tab is expected to
		// show exactly around + 1 rows.
		tab.getDataAccess().recordBookRead(1001, "书一", "作者", "", "", 0, System.currentTimeMillis());
		clicked(tab, R.id.usercenter_read_history);
		assertEquals(around + 1, list.getAdapter().getCount());
		// Switching back to the recommend tab lists the server's books again, which is more than
		// the single history row.
		clicked(tab, R.id.bookstore_gexingtuijian);
		assertTrue(list.getAdapter().getCount() > around + 1);
	}
}
