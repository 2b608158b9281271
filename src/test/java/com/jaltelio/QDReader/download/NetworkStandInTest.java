/*
 * Calls the app's network classes directly against the server that StandInServer runs, at the
 * app's own URLs, and checks the parsed answers. The cases are paged book lists, a chapter list
 * with its text, a VIP chapter before and after buying, search hits and misses, purchases with and
 * without enough balance, a top-up callback, and the error path with the server stopped. setUp
 * starts and resets the server and empties the token, so each test begins logged out from the
 * server's initial state; tearDown empties the token again.
 */
package com.jaltelio.QDReader.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import android.content.Context;

import com.jaltelio.QDReader.account.CmfuTokenHolder;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.service.download.ChapterCache;
import com.jaltelio.QDReader.testutil.StandInServer;

import crypto.ContentDecryptor;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The network layer against the book service stand-in (stubs/server), with the app's own URLs. */
@RunWith(RobolectricTestRunner.class)
public class NetworkStandInTest {
	static final String STORE = "http://api.bookstore.example/BookStoreAPI/";
	Context context;

	@Before
	public void setUp() {
		StandInServer.ensureStarted();
		StandInServer.reset();
		context = RuntimeEnvironment.getApplication();
		// An empty token means no user is logged in until login() is called.
		CmfuTokenHolder.setToken("");
	}

	@After
	public void tearDown() {
		CmfuTokenHolder.setToken("");
	}

	private void login(String account) {
		// Logs in by sending "ticket:" plus the account through execute with book id 0;
		// woaResultCode must be 0, and -1 stands for a missing field.
		assertEquals(0, new ChapterBuyRequest(context, 0).execute("ticket:" + account, "").optInt("woaResultCode", -1));
	}

	@Test
	public void bookListAndNextPage() {
		JSONArray first = new BagDataManager(context).requestArray(STORE + "GetTopBooks.ashx?TopId=24&PageIndex=1");
		JSONArray second = new BagDataManager(context).requestArray(STORE + "GetTopBooks.ashx?TopId=24&PageIndex=2");
		// Page 1 holds 4 books and page 2 holds 2, and the pages start with different books, so
		// PageIndex is honoured.
		assertEquals(4, first.length());
		assertEquals(2, second.length());
		assertNotEquals(first.optJSONObject(0).optInt("BookId"), second.optJSONObject(0).optInt("BookId"));
	}

	@Test
	public void chapterListAndChapterText() {
		ChapterDownloader downloader = new ChapterDownloader(context, 1001);
		// Book 1001 must pass checkAccess before its 5 chapters are fetched; the first chapter's
		// text begins with 守灯人.
		assertTrue(downloader.checkAccess(0, 1));
		ChapterItem[] chapters = downloader.fetchChapters();
		assertEquals(5, chapters.length);
		assertTrue(new importThread(context, 1001).loadContent(chapters[0].chapterId).startsWith("守灯人"));
	}

	@Test
	public void vipChapterRefusedBeforeBuyingAndServedAfter() throws Exception {
		login("reader01");
		importThread download = new importThread(context, 1001);
		// Before buying, downloadRange gives -2 for VIP chapter 100105; after a buy with Result 0,
		// it gives 1.
		assertEquals(-2, download.downloadRange(1001, 100105, 100105));
		assertEquals(0, new ChapterBuyRequest(context, 1001).send(100105, 0, 0, "").getInt("Result"));
		assertEquals(1, download.downloadRange(1001, 100105, 100105));
		// The cached bytes are decrypted with the book and chapter ids before their text is
		// checked.
		byte[] text = ContentDecryptor.decrypt(1001, 100105, ChapterCache.readCachedBytes(1001, 100105), 0, 10001);
		assertTrue(new String(text, "UTF-8").startsWith("北风起时"));
	}

	@Test
	public void searchMatchesAndMisses() throws Exception {
		String search = "http://api.books.example/api/SearchBooksRmt.ashx?key=";
		JSONObject hit = new BagDataManager(context).requestJson(search + URLEncoder.encode("灯塔", "UTF-8"), "UTF-8");
		JSONObject miss = new BagDataManager(context).requestJson(search + URLEncoder.encode("沙漠", "UTF-8"), "UTF-8");
		assertEquals(1001, hit.getJSONArray("Data").getJSONObject(0).getInt("BookId"));
		// A miss still returns a Data array, only an empty one.
		assertEquals(0, miss.getJSONArray("Data").length());
	}

	@Test
	public void purchaseWithAndWithoutEnoughBalance() throws Exception {
		login("reader01");
		// Book 1003's chapter can't be paid for, giving -3; buying 100105 succeeds and leaves a
		// balance of 85.
		assertEquals(-3, new ChapterBuyRequest(context, 1003).send(100303, 0, 0, "").getInt("Result"));
		JSONObject bought = new ChapterBuyRequest(context, 1001).send(100105, 0, 0, "");
		assertEquals(0, bought.getInt("Result"));
		assertEquals(85, bought.getInt("Balance"));
		// A second request for the same chapter gives Result 1, not 0.
		assertEquals(1, new ChapterBuyRequest(context, 1001).execute(100105).getInt("Result"));
	}

	@Test
	public void topUpAnswersUnpaid() throws Exception {
		ArrayList<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>();
		form.add(new BasicNameValuePair("sign", "s"));
		form.add(new BasicNameValuePair("content", "c"));
		// The form has arbitrary sign and content values; any non-zero Result passes, since the
		// callback must not report success.
		assertNotEquals(0, new JSONObject(NetworkUtil.post(context, "http://api.example/Alipay/CallBack.ashx", form)).getInt("Result"));
	}

	@Test
	public void serverDownGivesTheErrorPath() {
		// assumeTrue skips the test if the server can't be stopped; finally restarts it so later
		// tests find it running.
		assumeTrue(StandInServer.stop());
		try {
			// With no server, requestArray gives null and fetchUserId gives -1.
			assertNull(new BagDataManager(context).requestArray(STORE + "GetTopBooks.ashx?TopId=24"));
			assertEquals(-1L, new ChapterBuyRequest(context, 0).fetchUserId());
		} finally {
			StandInServer.ensureStarted();
		}
	}
}
