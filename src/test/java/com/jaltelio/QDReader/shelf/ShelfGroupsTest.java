/*
 * Tests the shelf's sort order, Back while searching, the account shelf after sync, and the
 * per-group counts in the drawer. It reuses a ShelfTest instance for the main frame, the shelf
 * activity and helpers such as shown, pickGroup, moreMenu and addLocal. counts renders the drawer
 * as "name=count," pairs, so one string comparison checks every group at once.
 */
package com.jaltelio.QDReader.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jaltelio.QDReader.DataAccess.DataAccessHelper;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.CategoryRecord;
import com.jaltelio.QDReader.testutil.AppRunner;
import com.jaltelio.QDReader.testutil.StandInServer;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader_C128373.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The shelf's sort, Back in its search, the logged-in pages and the drawer counts, from the main frame. */
@RunWith(RobolectricTestRunner.class)
public class ShelfGroupsTest {
	/** The main frame on its shelf tab, with ShelfTest's helpers. */
	ShelfTest s = new ShelfTest();

	@Before
	public void openShelf() {
		s.openShelf();
	}

	/** Drawer groups with their counts: "name=count,". */
	String counts() {
		// Only CategoryRecord rows are counted; other drawer rows are skipped, and names are
		// trimmed, so a test of two local groups reads, for example, "本地书=3,旅行=2,睡前=0,".
		ListView groups = (ListView) s.shelf.findViewById(R.id.categorylist);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < groups.getAdapter().getCount(); i++)
			if (groups.getAdapter().getItem(i) instanceof CategoryRecord)
				b.append(((CategoryRecord) groups.getAdapter().getItem(i)).name.trim()).append('=').append(((CategoryRecord) groups.getAdapter().getItem(i)).count).append(',');
		return b.toString();
	}

	/**
	 * Opens the sort entry of the shelf's more menu, taps dialog row choice and runs the app for
	 * 800 so the shelf has re-sorted before shown is read.
	 */
	void sort(int choice) {
		s.moreMenu(R.id.booksview_activity_more_sort);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
		AppRunner.run(800);
	}

	/**
	 * Resets StandInServer, then logs in as reader01 on the shelf screen and calls ensureStarted
	 * afterwards, in the same order that ShelfTest's sync test uses.
	 */
	void logIn() throws Exception {
		StandInServer.reset();
		AppRunner.logIn(s.shelf, "reader01");
		AppRunner.run(500);
		StandInServer.ensureStarted();
	}

	@Test
	public void nameOrderDescendingReversesTheShelf() throws Exception {
		logIn();
		ShelfTest.addLocal("北风旅店.txt");
		ShelfTest.addLocal("安静的钟楼.txt");
		s.shelf.reloadBooks();
		// Row 4 lists 北风旅店 ahead of 安静的钟楼 and row 3 lists them the other way round; row 3 is the
		// choice that other tests see stored as SettingSortField "BookNamePinyin".
		sort(4);
		assertTrue(s.shown(), s.shown().indexOf("北风旅店") < s.shown().indexOf("安静的钟楼"));
		sort(3);
		assertTrue(s.shown(), s.shown().indexOf("安静的钟楼") < s.shown().indexOf("北风旅店"));
	}

	@Test
	public void backLeavesTheSearchAsCancelDoes() throws Exception {
		ShelfTest.addLocal("北风旅店.txt");
		ShelfTest.addLocal("安静的钟楼.txt");
		s.shelf.reloadBooks();
		s.pickGroup("本地书");
		s.shelf.findViewById(R.id.main_top_search).performClick();
		((EditText) s.shelf.findViewById(R.id.booksview_activity_search_edittext)).setText("beifeng");
		AppRunner.run(800);
		assertTrue(s.shown(), !s.shown().contains("安静的钟楼"));
		// Back goes to the main frame's onKeyDown, which must report the key as handled (true);
		// afterwards the search bar is gone, the search button is back and both books are listed
		// again.
		assertTrue(s.main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AppRunner.run(800);
		assertEquals(View.GONE, s.shelf.findViewById(R.id.booksview_activity_search).getVisibility());
		assertEquals(View.VISIBLE, s.shelf.findViewById(R.id.main_top_search).getVisibility());
		assertTrue(s.shown(), s.shown().contains("北风旅店") && s.shown().contains("安静的钟楼"));
	}

	@Test
	public void syncedBooksShowOnMyShelfWithTheirCountInListAndGrid() throws Exception {
		logIn();
		s.moreMenu(R.id.booksview_activity_more_sync);
		// Sync answers asynchronously, so this polls up to 30 times, running the app for 100 each
		// time, until groups are saved for user "10001".
		for (int i = 0; i < 30 && BaseApplication.getInstance().getDataAccess().getSavedGroups("10001") == null; i++)
			AppRunner.run(100);
		AppRunner.run(500);
		assertEquals(1, s.shelf.listType);
		// shown puts '|' after every list, so the leading "|" means the first drawer list shows no
		// books and the second holds the two synced ones.
		assertTrue(s.shown(), s.shown().startsWith("|雾港灯塔,青石巷的猫,|"));
		assertTrue(counts(), counts().startsWith("我的书架=2,"));
		// After toggling to the grid, rows are Integer items whose row views' text shown collects,
		// so the same name string is expected.
		s.shelf.toggleListType();
		AppRunner.run(800);
		assertTrue(s.shown(), s.shown().startsWith("|雾港灯塔,青石巷的猫,|"));
	}

	@Test
	public void localGroupsCountTheirOwnBooksAndFollowADelete() throws Exception {
		DataAccessHelper da = BaseApplication.getInstance().getDataAccess();
		CategoryRecord travel = new CategoryRecord();
		travel.name = "旅行";
		// The test reads the id after insert and uses it as the books' categoryId, so insert is
		// relied on to fill in that id.
		da.insert(travel);
		CategoryRecord night = new CategoryRecord();
		night.name = "睡前";
		da.insert(night);
		ShelfTest.addLocal("雾中灯塔.txt");
		for (String name : new String[] { "北风旅店.txt", "安静的钟楼.txt" }) {
			BookItem book = ShelfTest.addLocal(name);
			book.categoryId = travel.id;
			da.saveBook(book);
		}
		s.shelf.reloadBooks();
		AppRunner.run(500);
		// 本地书 counts all three local files, including the two moved into 旅行, while 睡前 stays listed
		// with 0.
		assertTrue(counts(), counts().endsWith("本地书=3,旅行=2,睡前=0,"));
		s.pickGroup("旅行");
		s.moreMenu(R.id.booksview_activity_more_batch);
		s.main.findViewById(R.id.main_edit_selectall).performClick();
		s.main.findViewById(R.id.main_edit_delete).performClick();
		// Confirming the delete removes both 旅行 books, which lowers 本地书 from 3 to 1 and 旅行 to 0.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRunner.run(1000);
		assertTrue(counts(), counts().endsWith("本地书=1,旅行=0,睡前=0,"));
	}
}
