/*
 * Tests the stored-account list that is reached from the user centre through MoreActivity to
 * UserActivity. Setup resets the server, clears the token, starts the app, opens the user-centre
 * tab and logs in there as reader01. It then switches to the shelf tab and back. openAccounts()
 * and logOut() drive the screens as a user would. row() builds a list row straight from the
 * adapter, so its views can be read and clicked without a layout pass.
 */
package com.jaltelio.QDReader.ui.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.account.CmfuTokenHolder;
import com.jaltelio.QDReader.testutil.AppRunner;
import com.jaltelio.QDReader.testutil.StandInServer;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader_C128373.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The stored accounts (user centre -> More -> UserActivity): listed, deleted, switched to. */
@RunWith(RobolectricTestRunner.class)
public class UserAccountsTest {
	MainGroupActivity main;
	/**
	 * The user-centre tab activity is captured once in setup; every later log-out and login click
	 * goes to this same instance.
	 */
	Activity centre;

	@Before
	public void loggedInFromTheUserCentre() throws Exception {
		StandInServer.reset();
		CmfuTokenHolder.setToken(null);
		main = AppRunner.startApp(null);
		main.findViewById(R.id.main_btn4).performClick();
		centre = main.getLocalActivityManager().getCurrentActivity();
		AppRunner.logIn(centre, "reader01");
		main.findViewById(R.id.main_btn1).performClick();
		main.findViewById(R.id.main_btn4).performClick();
		AppRunner.run(500);
	}

	private UserActivity openAccounts() throws Exception {
		centre.findViewById(R.id.usercenter_setting_btn).performClick();
		// Each started intent is launched by hand because Robolectric only records starts. The
		// setting button leads to MoreActivity, and its normal_login entry leads to UserActivity.
		MoreActivity more = (MoreActivity) AppRunner.launch(AppRunner.nextStarted(1000));
		more.findViewById(R.id.normal_login).performClick();
		return (UserActivity) AppRunner.launch(AppRunner.nextStarted(1000));
	}

	private void logOut() {
		centre.findViewById(R.id.bookstore_usercenter_logout).performClick();
		// The log-out button opens a popup window, and the first item of its content view is
		// clicked.
		ViewGroup menu = (ViewGroup) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.getChildAt(0).performClick();
	}

	/**
	 * Passing a null convertView makes the adapter build a new row for index i from its current
	 * data on every call.
	 */
	private static View row(UserActivity users, int i) {
		ListView list = (ListView) users.findViewById(R.id.user_listview);
		return list.getAdapter().getView(i, null, list);
	}

	/**
	 * With only reader01 stored, its row shows an empty user_go text and clicking it starts
	 * nothing. After logging out and in as poor02 there are two rows, and row 1 offers [点击切换].
	 * Choosing it must switch to user id 10001, stay logged in without a login screen and close
	 * UserActivity.
	 */
	@Test
	public void storedAccountIsListedAndChoosingItSwitchesToIt() throws Exception {
		UserActivity users = openAccounts();
		assertEquals(1, users.adapter.getCount());
		View current = row(users, 0);
		assertEquals("", ((TextView) current.findViewById(R.id.user_go)).getText().toString());
		current.performClick();
		assertNull(AppRunner.nextStarted(200));

		logOut();
		AppRunner.logIn(centre, "poor02");
		users = openAccounts();
		assertEquals(2, users.adapter.getCount());
		View stored = row(users, 1);
		assertEquals("[点击切换]", ((TextView) stored.findViewById(R.id.user_go)).getText().toString());
		stored.performClick();
		assertEquals(10001, users.application.getQdUserId());
		assertTrue(BaseActivity.isLoggedIn());
		assertNull("no login screen", AppRunner.nextStarted(200));
		assertTrue(users.isFinishing());
	}

	/**
	 * Edit mode turns the button into 完成 but keeps the delete control hidden on the current
	 * account's row. After logging out, loadUsers() rereads the list; deleting row 0 must then
	 * show 删除成功 and leave the adapter empty.
	 */
	@Test
	public void editModeDeletesAStoredAccountButNotTheCurrentOne() throws Exception {
		UserActivity users = openAccounts();
		users.findViewById(R.id.btnEdit).performClick();
		assertEquals("完成", ((TextView) users.findViewById(R.id.btnEdit)).getText().toString());
		assertEquals(View.GONE, row(users, 0).findViewById(R.id.user_delete).getVisibility());

		logOut();
		users.loadUsers();
		row(users, 0).findViewById(R.id.user_delete).performClick();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, users.adapter.getCount());
	}
}
