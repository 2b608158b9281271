/*
 * Checks the book detail screen for book 1001 and its links to other screens. Before each test the
 * server data is reset and the stored token cleared, so the screen opens logged out.
 * ShowBookActivity is then launched with QDBookId 1001 and given 1.5 s of looper time. Most checks
 * click a view through click(), which returns the next started intent without launching it, and
 * compare its target class and extras. Other tests open an unknown id, the last-page screen and
 * the menu items, or log in through AppRunner.logIn before adding the book to the shelf.
 */
package com.jaltelio.QDReader.store;

import static com.jaltelio.QDReader.store.BookStoreTest.find;
import static com.jaltelio.QDReader.store.BookStoreTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.jaltelio.QDReader.account.CmfuTokenHolder;
import com.jaltelio.QDReader.testutil.AppRunner;
import com.jaltelio.QDReader.testutil.StandInServer;
import com.jaltelio.QDReader.ui.BrowserActivity;
import com.jaltelio.QDReader.ui.BuyActivity;
import com.jaltelio.QDReader.ui.InteractionActivity;
import com.jaltelio.QDReader.ui.v3.ChannelActivity;
import com.jaltelio.QDReader.ui.v3.SearchMainActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookLastPageActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.ui.view.BookStore_BookList;
import com.jaltelio.QDReader.ui.woa.LoginPopupwindowActivity;
import com.jaltelio.QDReader_C128373.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The book detail screen, opened as the store's lists open it (extra QDBookId). */
@RunWith(RobolectricTestRunner.class)
public class ShowBookTest {
	/**
	 * A new detail screen is made for each test by openBook, so state left by one test's clicks
	 * never reaches another.
	 */
	Activity book;

	@Before
	public void openBook() throws Exception {
		StandInServer.reset();
		// With no token the screen starts logged out, which is why the first add-to-shelf click
		// must lead to the login screen.
		CmfuTokenHolder.setToken(null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowBookActivity.class);
		intent.putExtra("QDBookId", 1001);
		book = AppRunner.launch(intent);
		AppRunner.run(1500);
	}

	/**
	 * Returns the first activity started within 1.5 s of looper time after the click, or null if
	 * none. The intent is only inspected, never launched.
	 */
	Intent click(int id) {
		book.findViewById(id).performClick();
		return AppRunner.nextStarted(1500);
	}

	@Test
	public void showsTheBookAndItsLinks() throws Exception {
		assertEquals("雾港灯塔", ((TextView) book.findViewById(R.id.bookstore_showbook_bookname)).getText().toString());
		Intent read = click(R.id.bookstore_showbook_read);
		assertEquals(TextReadActivity.class.getName(), read.getComponent().getClassName());
		assertEquals(1001, read.getIntExtra("QDBookId", 0));

		Intent channel = click(R.id.bookstore_showbook_category);
		assertEquals(ChannelActivity.class.getName(), channel.getComponent().getClassName());
		// The default of 0 means a missing channelId extra fails the check; the category link must
		// ask for channel 1.
		assertEquals(1, channel.getIntExtra("channelId", 0));
		Intent web = click(R.id.bookstore_showbook_web_txt);
		assertEquals(BrowserActivity.class.getName(), web.getComponent().getClassName());
		// The browser intent is launched for real so the last URL its WebView loaded can be
		// checked to end with the book id.
		Activity browser = AppRunner.launch(web);
		assertTrue(shadowOf(find(browser.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl().endsWith("bookid=1001"));
		Intent share = click(R.id.bookstore_showbook_share_txt);
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// Sharing goes through a chooser, so the shared text sits in EXTRA_TEXT of the intent
		// wrapped inside EXTRA_INTENT. It must name the book.
		assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains("雾港灯塔"));

		Intent units = click(R.id.btn_purchase_by_unit);
		assertEquals(BuyActivity.class.getName(), units.getComponent().getClassName());
		// The default of -1 makes a missing DefaultScreenIndex fail the check; buying by unit must
		// ask for screen index 1.
		assertEquals(1, units.getIntExtra("DefaultScreenIndex", -1));
		assertEquals(1001, units.getIntExtra("QDBookId", 0));

		ViewGroup labels = (ViewGroup) book.findViewById(R.id.interaction_yx_gv);
		// Clicks the text of the first label cell. Only the presence of YingXiangKeyWord is
		// checked here; SearchTest checks its value.
		labels.getChildAt(0).findViewById(R.id.interaction_yx_item_txt).performClick();
		Intent tag = AppRunner.nextStarted(500);
		assertEquals(SearchMainActivity.class.getName(), tag.getComponent().getClassName());
		assertTrue(tag.hasExtra("YingXiangKeyWord"));
	}

	/**
	 * After each of the three clicks, the first BookStore_BookList in the window is read, so each
	 * string holds the list as it is at that moment. The similar list must include 雾港灯塔 and leave
	 * out 云端邮差, and the author's list must differ from the related one.
	 */
	@Test
	public void relatedAuthorAndSimilarListsLoad() throws Exception {
		book.findViewById(R.id.bookstore_showbook_more).performClick();
		AppRunner.run(1000);
		String related = rows(find(find(book.getWindow().getDecorView(), BookStore_BookList.class), ListView.class));
		book.findViewById(R.id.bookstore_author_writed_books).performClick();
		AppRunner.run(1000);
		String author = rows(find(find(book.getWindow().getDecorView(), BookStore_BookList.class), ListView.class));
		book.findViewById(R.id.bookstore_showbook_similar).performClick();
		AppRunner.run(1000);
		String similar = rows(find(find(book.getWindow().getDecorView(), BookStore_BookList.class), ListView.class));
		assertTrue(related, related.length() > 0);
		assertTrue(author, author.length() > 0);
		assertTrue(similar, similar.contains("雾港灯塔") && !similar.contains("云端邮差"));
		assertFalse(author.equals(related));
	}

	@Test
	public void addToShelfAsksForLoginFirstThenAdds() throws Exception {
		// While logged out, the add button starts the login popup instead of adding the book.
		Intent login = click(R.id.bookstore_showbook_addbookcase);
		assertEquals(LoginPopupwindowActivity.class.getName(), login.getComponent().getClassName());

		// logIn answers the login screen as poor02 and hands its result back to this screen. The
		// next click then adds the book, after which the button reads 已加入书架 and no longer takes
		// clicks.
		AppRunner.logIn(book, "poor02");
		TextView add = (TextView) book.findViewById(R.id.bookstore_showbook_addbookcase);
		add.performClick();
		AppRunner.run(1500);
		assertEquals("已加入书架", add.getText().toString());
		assertFalse(add.isClickable());
	}

	@Test
	public void directoryOpensTheReaderAtAChapter() throws Exception {
		// Menu item 1 opens the chapter directory inside the Container view. More than three
		// entries guarantees that the row at index 2 exists.
		shadowOf(book).clickMenuItem(1);
		AppRunner.run(1500);
		ListView chapters = find(book.findViewById(R.id.Container), ListView.class);
		assertTrue(chapters.getAdapter().getCount() > 3);
		// Clicking row 2 (position 2, id 2) must open the reader at a chapter index above 0; 0 is
		// also what a missing extra reads as.
		chapters.performItemClick(chapters.getAdapter().getView(2, null, chapters), 2, 2);
		Intent read = AppRunner.nextStarted(500);
		assertEquals(TextReadActivity.class.getName(), read.getComponent().getClassName());
		assertTrue(read.getIntExtra("ChapterIndex", 0) > 0);
	}

	@Test
	public void unknownBookSaysItCouldNotLoad() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowBookActivity.class);
		// With id 999, the screen must show the load-failure toast and leave the name field empty.
		intent.putExtra("QDBookId", 999);
		Activity unknown = AppRunner.launch(intent);
		AppRunner.run(1500);
		assertEquals("加载失败，请检查网络", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((TextView) unknown.findViewById(R.id.bookstore_showbook_bookname)).getText().toString());
	}

	@Test
	public void lastPageOfAStoreBookShowsItsDetail() throws Exception {
		// The last-page screen receives both the store id QDBookId and BookId. With store id 1003
		// it must show that book's name.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowBookLastPageActivity.class);
		intent.putExtra("QDBookId", 1003);
		intent.putExtra("BookId", 3);
		Activity last = AppRunner.launch(intent);
		AppRunner.run(1500);
		assertEquals("星图修理铺", ((TextView) last.findViewById(R.id.bookstore_showbook_bookname)).getText().toString());
	}

	@Test
	public void interactionMenuOpensTheBooksPanel() throws Exception {
		// Menu item 2 starts InteractionActivity and passes the id under the lower-case key
		// qdbookid, not QDBookId.
		shadowOf(book).clickMenuItem(2);
		Intent next = AppRunner.nextStarted(500);
		assertEquals(InteractionActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1001, next.getIntExtra("qdbookid", 0));
	}
}
