/*
 * Drives BuyActivity and the screens it opens under Robolectric against StandInServer, and checks
 * balances, owned chapters, results returned to the caller and download requests. Each test starts
 * logged out because loggedOut resets the server data and clears the token, and closeScreens
 * closes the launched screens after each test. Most tests first call loggedIn, then call open,
 * which launches the buy screen and waits for its server response; chapterDownload then drains the
 * started-service queue to find the download request. Server data changes within a test, so a
 * purchase changes what a later open sees.
 */
package com.jaltelio.QDReader.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.jaltelio.QDReader.account.CmfuTokenHolder;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.service.download.DownloadService;
import com.jaltelio.QDReader.testutil.AppRunner;
import com.jaltelio.QDReader.testutil.StandInServer;
import com.jaltelio.QDReader.ui.BuyActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.v3.view.BookBuyView;
import com.jaltelio.QDReader_C128373.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** BuyActivity as the book detail opens it for a VIP chapter. */
@RunWith(RobolectricTestRunner.class)
public class BuyTest {
	/**
	 * Runs after each test and closes screens through AppRunner, so none carries into the next
	 * test.
	 */
	@org.junit.After
	public void closeScreens() {
		com.jaltelio.QDReader.testutil.AppRunner.closeAll();
	}


	/**
	 * Runs before each test, so every test begins logged out, with server data such as reader01's
	 * balance of 100 back at its starting values.
	 */
	@Before
	public void loggedOut() {
		StandInServer.reset();
		CmfuTokenHolder.setToken(null);
	}

	/** The main frame with the account logged in through the app's login screen; the book opened from it. */
	static MainGroupActivity loggedIn(String account, int bookId) throws Exception {
		// setup() takes the main frame through create, start and resume; the 300 ms looper run
		// lets its start-up work post the screens it opens.
		MainGroupActivity main = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
		AppRunner.run(300);
		// Takes every activity the start-up queued off the queue (100 ms wait each), so later
		// nextStarted calls see only starts made after this point.
		while (AppRunner.nextStarted(100) != null) {
		}
		// Logs in on the tab currently shown inside the main frame's LocalActivityManager.
		AppRunner.logIn(main.getLocalActivityManager().getCurrentActivity(), account);
		AppRunner.run(300);
		// Drains again, this time the screens queued by the login.
		while (AppRunner.nextStarted(100) != null) {
		}
		// Opening the book queues its detail screen; nextStarted takes it off the queue (waiting
		// up to 3 s), so the first start a test sees afterwards is its own.
		main.openBook(bookId);
		AppRunner.nextStarted(3000);
		return main;
	}

	/** Waits (real time) until the condition holds, running the main looper. */
	static void until(long realMillis, java.util.concurrent.Callable<Boolean> done) throws Exception {
		// Wall-clock deadline. The condition is checked before each 50 ms looper run, so an
		// already true condition returns at once; a timeout returns silently and leaves the
		// caller's assert to fail.
		long end = System.currentTimeMillis() + realMillis;
		while (!done.call() && System.currentTimeMillis() < end)
			AppRunner.run(50);
	}

	/** The intent the book detail sends for a VIP chapter (request 2), launched. */
	static BuyActivity open(int bookId, int chapterId) throws Exception {
		// The same extras the book detail puts in: the book id and the chapter id.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyActivity.class);
		intent.putExtra("QDBookId", bookId);
		intent.putExtra("ChapterId", chapterId);
		final BuyActivity buy = (BuyActivity) AppRunner.launch(intent);
		// Waits up to 5 s for the buy info to arrive (response set), then runs 300 ms more so the
		// views built from it are in place.
		until(5000, () -> buy.response != null);
		AppRunner.run(300);
		return buy;
	}

	/** The last chapter download the app asked DownloadService for, or null. */
	static Intent chapterDownload() {
		// found keeps the last matching intent. Every queued service start is taken off the queue,
		// including those with other actions, so a second call returns null unless new downloads
		// were started.
		Intent start, found = null;
		while ((start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
			if ("com.jaltelio.QDReader.ACTION_DOWNLOAD_CHAPTERS".equals(start.getAction()))
				found = start;
		return found;
	}

	@Test
	public void buyOneChapterLowersTheBalanceDownloadsItAndAnswersTheReader() throws Exception {
		// reader01 starts with 100 points, and chapter 100105 is not owned, so the server answers
		// Result 0 with a price of 15.
		loggedIn("reader01", 1001);
		final BuyActivity buy = open(1001, 100105);
		assertEquals(0, buy.response.getInt("Result"));
		assertEquals(100, buy.balance);
		android.view.ViewGroup pages = (android.view.ViewGroup) buy.findViewById(R.id.dragableSpace);
		// The drag space holds three pages; index 2 is the single-chapter buy page, taken here
		// before any tab is clicked.
		assertEquals(3, pages.getChildCount());
		BookBuyView page = (BookBuyView) pages.getChildAt(2);
		buy.findViewById(R.id.buy_chapter_buy).performClick();
		AppRunner.run(500);
		// Clicking the chapter tab scrolls the drag space to screen 2.
		assertEquals(2, ((com.jaltelio.QDReader.ui.view.DragableSpace) pages).getCurrentScreen());
		// the chosen tab's white label stands on a dark background, the others' dark labels on a light one
		TextView chosen = (TextView) buy.findViewById(R.id.buy_chapter_buy), unchosen = (TextView) buy.findViewById(R.id.buy_unit_buy);
		assertEquals(Color.WHITE, chosen.getCurrentTextColor());
		// getCurrent picks the background drawable for the view's present state; a luminance below
		// 0.3 counts as dark and one above 0.6 as light.
		assertTrue(Color.luminance(((ColorDrawable) chosen.getBackground().getCurrent()).getColor()) < 0.3f);
		assertEquals(Color.BLACK, unchosen.getCurrentTextColor());
		assertTrue(Color.luminance(((ColorDrawable) unchosen.getBackground().getCurrent()).getColor()) > 0.6f);
		assertNotNull(page);
		assertEquals("100", ((TextView) page.findViewById(R.id.txtBalance)).getText().toString());
		assertEquals("15", ((TextView) page.findViewById(R.id.txtPrice)).getText().toString());

		// Buying closes the screen with RESULT_OK, echoes the book and chapter ids back to the
		// reader and asks DownloadService for the chapter.
		page.findViewById(R.id.btnBuyChapter).performClick();
		until(5000, () -> buy.isFinishing());
		assertTrue(buy.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf((Activity) buy).getResultCode());
		assertEquals(1001, shadowOf((Activity) buy).getResultIntent().getIntExtra("QDBookId", 0));
		assertEquals(100105, shadowOf((Activity) buy).getResultIntent().getIntExtra("ChapterId", 0));
		Intent download = chapterDownload();
		assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
		ArrayList<ChapterItem> list = download.getParcelableArrayListExtra("ChapterList");
		// The first item of the requested chapter list is the bought chapter.
		assertEquals(100105, list.get(0).chapterId);

		// the purchase is on the server: the chapter is owned now and the balance is 15 lower
		BuyActivity again = open(1001, 100105);
		// Result 1 is the answer for an owned chapter, the same case
		// ownedChapterGoesStraightToTheDownload opens.
		assertEquals(1, again.response.getInt("Result"));
		BuyActivity other = open(1003, 100303);
		// Another book's chapter is opened so that its buy info reports the balance: 100 - 15 =
		// 85.
		assertEquals(85, other.balance);
	}

	/** The page of BuyActivity behind the tab, brought into view as the tab's click does. */
	static android.view.View page(BuyActivity buy, int tab, int index) {
		// A tab click both selects the tab and scrolls the drag space; 500 ms of looper time lets
		// the scroll finish before the page at index is read.
		buy.findViewById(tab).performClick();
		AppRunner.run(500);
		return ((android.view.ViewGroup) buy.findViewById(R.id.dragableSpace)).getChildAt(index);
	}

	/**
	 * Message of the newest AlertDialog, or an empty string when none was shown, so callers can
	 * use contains without a null check.
	 */
	static String alertText() {
		android.app.AlertDialog alert = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		return alert == null ? "" : String.valueOf(shadowOf(alert).getMessage());
	}

	@Test
	public void ownedChapterGoesStraightToTheDownload() throws Exception {
		// Chapter 100104 is already owned by reader01, so the screen finishes right after opening,
		// with no click, and still requests the download.
		loggedIn("reader01", 1001);
		BuyActivity buy = open(1001, 100104);
		assertTrue(buy.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf((Activity) buy).getResultCode());
		ArrayList<ChapterItem> list = chapterDownload().getParcelableArrayListExtra("ChapterList");
		assertEquals(100104, list.get(0).chapterId);
	}

	@Test
	public void tooLowABalanceIsRefusedWithTheServersMessage() throws Exception {
		// poor02 holds 5 points, below even the single chapter's price of 15.
		loggedIn("poor02", 1001);
		final BuyActivity buy = open(1001, 100105);
		assertEquals(5, buy.balance);
		// the next 10 chapters (the dialog's first choice) cost more than the 5 points held
		page(buy, R.id.buy_chapter_buy, 2).findViewById(R.id.btnBuyChapterForward).performClick();
		android.app.AlertDialog choice = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		// The forward-buy dialog offers four choices; item 0 is clicked.
		assertEquals(4, choice.getListView().getCount());
		shadowOf(choice).clickOnItem(0);
		// The refusal appears as an alert holding the server's message; the screen stays open and
		// no download is requested.
		until(3000, () -> alertText().contains("余额不足"));
		assertTrue(alertText(), alertText().contains("余额不足"));
		assertTrue(!buy.isFinishing());
		assertEquals(null, chapterDownload());
	}

	@Test
	public void loggedOutTheServerAsksForLoginAndTheBuyInfoReloadsAfterIt() throws Exception {
		// No login here: the main frame starts logged out because loggedOut cleared the token.
		Robolectric.buildActivity(MainGroupActivity.class).setup();
		AppRunner.run(300);
		while (AppRunner.nextStarted(100) != null) {
		}
		final BuyActivity buy = open(1001, 100105);
		// Result -2 is the server's answer when no one is logged in.
		assertEquals(-2, buy.response.getInt("Result"));
		// Logging in on the buy screen itself makes it load again; the wait ends once the new
		// response reports Result 0, and the balance then is reader01's 100.
		AppRunner.logIn(buy, "reader01");
		until(5000, () -> buy.response.optInt("Result") == 0);
		assertEquals(100, buy.balance);
	}

	@Test
	public void aUnitIsBoughtWholeAndItsChaptersDownloaded() throws Exception {
		loggedIn("reader01", 1001);
		final BuyActivity buy = open(1001, 100105);
		// Tab buy_unit_buy shows page 1, the unit list; once it loads, the first view whose text
		// contains "(" is taken as the first unit's check box.
		android.view.ViewGroup units = (android.view.ViewGroup) page(buy, R.id.buy_unit_buy, 1);
		until(3000, () -> PurchaseScreensTest.withText(units, "(") != null);
		((android.widget.CheckBox) PurchaseScreensTest.withText(units, "(")).setChecked(true);
		AppRunner.run(500);
		// The buy button is found by the text of its string resource.
		PurchaseScreensTest.withText(units, units.getContext().getString(R.string.purchase_buy_units)).performClick();
		until(5000, () -> buy.isFinishing());
		assertTrue(buy.isFinishing());
		ArrayList<ChapterItem> list = chapterDownload().getParcelableArrayListExtra("ChapterList");
		// The requested list ends with 100105, the chapter the screen was opened on, so the bought
		// unit includes it.
		assertEquals(100105, list.get(list.size() - 1).chapterId);
	}

	@Test
	public void unitsAreRentedThroughTheMonthBagScreen() throws Exception {
		loggedIn("reader01", 1001);
		final BuyActivity buy = open(1001, 100105);
		// The rent tab shows page 0, laid out like the unit buy page.
		android.view.ViewGroup units = (android.view.ViewGroup) page(buy, R.id.buy_unit_rent, 0);
		until(3000, () -> PurchaseScreensTest.withText(units, "(") != null);
		((android.widget.CheckBox) PurchaseScreensTest.withText(units, "(")).setChecked(true);
		PurchaseScreensTest.withText(units, units.getContext().getString(R.string.purchase_rent_units)).performClick();
		Intent rent = null;
		// Polls the started-activity queue up to 30 times at 100 ms each (about 3 s); if nothing
		// starts, rent stays null and the next line throws.
		for (int i = 0; i < 30 && rent == null; i++)
			rent = AppRunner.nextStarted(100);
		assertEquals("com.jaltelio.QDReader.ui.v3.RentMonthActivity", rent.getComponent().getClassName());
		// 107 is the request code the buy screen passes to the month bag screen.
		assertEquals(107, rent.getIntExtra("RequestCodeByRentMonthBag", 0));
		final Activity month = AppRunner.launch(rent);
		// the daily rent costs 200 points a unit, above reader01's 100: the sheet offers a top-up
		PurchaseScreensTest.withText(month.getWindow().getDecorView(), "元日租").performClick();
		assertEquals(android.view.View.VISIBLE, month.findViewById(R.id.rent_other).getVisibility());
		assertEquals("充值", ((android.widget.TextView) month.findViewById(R.id.rent_ok_btn)).getText().toString());
		// With the price above the balance, the OK button opens ChargeMainActivity instead of
		// renting, so no download is requested.
		month.findViewById(R.id.rent_ok_btn).performClick();
		assertEquals("com.jaltelio.QDReader.ui.ChargeMainActivity", AppRunner.nextStarted(300).getComponent().getClassName());
		assertEquals(null, chapterDownload());
	}

	/** Auto-buy set on the buy page with "buy all", then listed and cancelled in AutoBuyActivity. */
	@Test
	public void autoBuySetWhileBuyingIsListedAndCancelled() throws Exception {
		loggedIn("reader01", 1001);
		final BuyActivity buy = open(1001, 100105);
		android.view.View page = page(buy, R.id.buy_chapter_buy, 2);
		// Clicking the label beside the auto-buy box toggles the box.
		page.findViewById(R.id.buychapter_main_autobuy_txt).performClick();
		assertTrue(((android.widget.CheckBox) page.findViewById(R.id.buychapter_main_autobuy)).isChecked());
		page.findViewById(R.id.btnBuyAllChapter).performClick();
		until(5000, () -> buy.isFinishing());
		assertTrue(buy.isFinishing());

		// the intent More's item sends
		Activity autoBuy = AppRunner.launch(new Intent(buy, com.jaltelio.QDReader.ui.AutoBuyActivity.class));
		final android.widget.ListView list = (android.widget.ListView) autoBuy.findViewById(R.id.autobuy_list);
		until(3000, () -> list.getAdapter().getCount() > 0);
		// Exactly one book is listed: book 1001, whose auto-buy was set while buying.
		assertEquals(1, list.getAdapter().getCount());
		// Row 0 is selected, then cancel removes it; afterwards the local data access reports 0
		// auto-buy for book 1001.
		list.performItemClick(null, 0, 0);
		autoBuy.findViewById(R.id.autobuy_cancel).performClick();
		until(3000, () -> list.getAdapter().getCount() == 0);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, buy.getDataAccess().getAutoBuy(1001));
	}

	/** The chapter-list buy screen with its auto-buy and update-notice switches. */
	static Activity chapterList(int bookId, int chapterId, int chapterIndex) throws Exception {
		// Extras: the book, the chapter and the chapter's index in the book (4 in these tests).
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.jaltelio.QDReader.ui.BuyChapterActivity.class);
		intent.putExtra("QDBookId", bookId);
		intent.putExtra("ChapterId", chapterId);
		intent.putExtra("ChapterIndex", chapterIndex);
		return AppRunner.launch(intent);
	}

	@Test
	public void chapterListScreenOffersATopUpWhenThePriceIsAboveTheBalance() throws Exception {
		loggedIn("poor02", 1001);
		chapterList(1001, 100105, 4);
		// poor02's 5 points are below the price, so the screen asks at once, with no click; its
		// positive button opens ChargeMainActivity.
		until(5000, () -> alertText().contains("余额不足"));
		android.app.AlertDialog ask = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alertText(), alertText().contains("余额不足"));
		ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		Intent next = AppRunner.nextStarted(300);
		assertEquals("com.jaltelio.QDReader.ui.ChargeMainActivity", next.getComponent().getClassName());
	}

	@Test
	public void chapterListScreenSwitchesAndBuysTheChapter() throws Exception {
		loggedIn("reader01", 1001);
		final Activity screen = chapterList(1001, 100105, 4);
		final TextView price = (TextView) screen.findViewById(R.id.txtPrice);
		// The price and balance load from the server; 15 and 100 are chapter 100105's price and
		// reader01's balance.
		until(5000, () -> price.getText().toString().contains("15"));
		assertTrue(price.getText().toString(), price.getText().toString().contains("15"));
		assertTrue(((TextView) screen.findViewById(R.id.txtBalance)).getText().toString().contains("100"));

		screen.findViewById(R.id.buychapter_main_autobuy_txt).performClick();
		// The auto-buy flag is written to local data at once, with no looper run needed before the
		// check.
		assertEquals(1, ((com.jaltelio.QDReader.ui.BaseActivity) screen).getDataAccess().getAutoBuy(1001));
		// the book as the reader stored it (read before it was put on the shelf)
		screen.findViewById(R.id.buychapter_main_updatenotify_txt).performClick();
		AppRunner.run(100);
		assertEquals(1, ((com.jaltelio.QDReader.ui.BaseActivity) screen).getDataAccess().getBook(1001, -100L).updateNotify);

		// the MM market's top-up link opens the in-app purchase screen (a stand-in that stays unpaid)
		screen.findViewById(R.id.txtCharge_iap).performClick();
		// Only the start is checked; the in-app purchase screen is not launched.
		assertEquals("com.jaltelio.QDReader.ui.IAPActivity", AppRunner.nextStarted(100).getComponent().getClassName());

		// all rows of the list selected, then bought together ("批量订阅")
		android.widget.ListView rows = (android.widget.ListView) screen.findViewById(R.id.lstBooklist);
		// Waits until the adapter has rows besides its header and footer views, so select all has
		// something to select.
		until(3000, () -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
		screen.findViewById(R.id.btnSelectAll).performClick();
		screen.findViewById(R.id.btnBuyChapter).performClick();
		AppRunner.run(100);
		android.app.AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		// The confirm dialog's positive button starts the batch purchase; the result lists the
		// bought chapter ids, which include 100105.
		confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		until(5000, () -> screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertTrue(shadowOf(screen).getResultIntent().getIntegerArrayListExtra("ChapterIdList").contains(100105));
	}

	/** A held month bag is extended from the rent page (ExtendMonthBagActivity, request 108). */
	@Test
	public void theHeldMonthBagOpensTheExtendScreenFromTheRentPage() throws Exception {
		loggedIn("reader01", 1001);
		final BuyActivity buy = open(1001, 100105);
		// The rent page again; for reader01, who holds a bag, it shows a button to extend it.
		android.view.ViewGroup units = (android.view.ViewGroup) page(buy, R.id.buy_unit_rent, 0);
		PurchaseScreensTest.withText(units, buy.getString(R.string.purchase_extend_bag)).performClick();
		Intent extend = null;
		for (int i = 0; i < 30 && extend == null; i++)
			extend = AppRunner.nextStarted(100);
		assertEquals("com.jaltelio.QDReader.ui.v3.ExtendMonthBagActivity", extend.getComponent().getClassName());
		// The rent page passes the held count in CurrBagCnt, here 3.
		assertEquals(3, extend.getIntExtra("CurrBagCnt", 0));
		Activity screen = AppRunner.launch(extend);
		// The held-count text is read right after launch, with no wait.
		assertEquals("当前拥有:1册", ((TextView) screen.findViewById(R.id.current_bag_count)).getText().toString());
		// the screen loads nothing itself: no loading text above its content
		assertEquals(android.view.View.GONE, screen.findViewById(R.id.extend_bag_loading).getVisibility());
		// the one-unit upgrade is not above the 3 units held: shown as bought, not selectable
		android.view.View upgrade = PurchaseScreensTest.withText(screen.getWindow().getDecorView(), "已买");
		assertTrue(!upgrade.isEnabled());
	}
}
