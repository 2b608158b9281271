package com.jaltelio.QDReader.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.ChapterDataAccess;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.service.download.ChapterCache;
import com.jaltelio.QDReader.service.download.DownloadService;
import com.jaltelio.QDReader.testutil.AppRunner;
import com.jaltelio.QDReader.testutil.StandInServer;
import com.jaltelio.QDReader.textlayout.ChapterDownloader;
import com.jaltelio.QDReader.ui.BuyChapterActivity;
import com.jaltelio.QDReader.ui.DownloadChapterActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookLastPageActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.account.CmfuTokenHolder;
import com.jaltelio.QDReader_C128373.R;

import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An online book of the stand-in read chapter by chapter, VIP chapters behind the purchase. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineBookReadTest {
	@org.junit.After
	public void closeScreens() {
		com.jaltelio.QDReader.testutil.AppRunner.closeAll();
	}


	@Before
	public void loggedOut() {
		StandInServer.reset();
		CmfuTokenHolder.setToken(null);
		// a fresh process: no chapter store of an earlier test's files stays open
		ChapterDataAccess.compact();
	}

	/** The store's "read" of a book: BaseActivity.openBook fetches it and starts the reader. */
	static TextReadActivity openOnline(int qdBookId) throws Exception {
		MainGroupActivity main = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
		AppRunner.run(500);
		while (AppRunner.nextStarted(200) != null) {
		}
		main.openBook(qdBookId);
		Intent next;
		do {
			next = AppRunner.nextStarted(3000);
		} while (next != null && !next.getComponent().getClassName().equals(TextReadActivity.class.getName()));
		assertEquals(qdBookId, next.getIntExtra("QDBookId", -1));
		TextReadActivity reader = (TextReadActivity) AppRunner.launch(next);
		for (int i = 0; i < 40 && !reader.readView.isReady; i++)
			AppRunner.run(100);
		return reader;
	}

	/** Runs the DownloadService starts the app asked for, as the system would, then the looper. */
	static void runDownloads() {
		Intent start;
		while ((start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (start.getAction() != null && start.getComponent().getClassName().equals(DownloadService.class.getName()))
				Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
		}
		AppRunner.run(500);
	}

	/** Looper time and some real time for the app's threads. */
	static void settle() throws InterruptedException {
		AppRunner.run(200);
		Thread.sleep(100);
	}

	/** The page once it shows the text (the download thread works in real time), as it is then. */
	static String pageWith(TextReadActivity reader, String text) throws InterruptedException {
		for (int i = 0; i < 50 && !page(reader).contains(text); i++)
			settle();
		return page(reader);
	}

	static String page(TextReadActivity reader) {
		return reader.readView.chapterPage.getPageText();
	}

	static ChapterItem current(TextReadActivity reader) {
		return ((ChapterDownloader) reader.readView.chapterPage).getCurrentChapter();
	}

	@Test
	public void freeChaptersAreDownloadedCachedAndShown() throws Exception {
		TextReadActivity reader = openOnline(1001);
		assertTrue(reader.readView.chapterPage instanceof ChapterDownloader);
		assertEquals(5, reader.chapters.size());
		assertEquals(100101, current(reader).chapterId);
		// the chapter service downloads for a known user only: logged out the reader says it failed
		runDownloads();
		for (int i = 0; i < 50 && !"章节下载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()); i++)
			settle();
		assertEquals("章节下载失败，请检查网络", ShadowToast.getTextOfLatestToast());
		// logged in, the chapter asked for again is downloaded, cached and shown
		AppRunner.logIn(reader, "reader01");
		reader.readView.jumpToPage(100101, 0, 0);
		AppRunner.run(300);
		runDownloads();
		assertTrue(pageWith(reader, "守灯人每晚数一遍台阶").contains("守灯人每晚数一遍台阶"));
		assertTrue(ChapterCache.readCachedText(1001, 100101).contains("守灯人每晚数一遍台阶"));
		// the book is not on the shelf yet: once its chapter list is read again, the drawn page
		// and the directory still take the chapter as downloaded
		Object list = reader.chapters;
		for (int i = 0; i < 50 && reader.chapters == list; i++)
			settle();
		assertEquals(-100L, reader.book.userId);
		assertEquals(1, current(reader).isDownloaded);

		// a chapter further on, asked for while the next one is fetched ahead
		reader.readView.jumpToPage(100103, 0, 0);
		AppRunner.run(300);
		runDownloads();
		assertTrue(pageWith(reader, "夜潮涨到第三块礁石").contains("夜潮涨到第三块礁石"));
	}

	@Test
	public void vipChapterStaysLockedUntilBoughtThenIsDecrypted() throws Exception {
		TextReadActivity reader = openOnline(1001);
		reader.readView.jumpToPage(100104, 0, 0);
		AppRunner.run(500);
		assertEquals(100104, current(reader).chapterId);
		assertTrue(page(reader), !page(reader).contains("铜铃，铃舌"));

		// a trial book (not on the shelf) asks to be added first
		reader.readView.buyChapter(current(reader));
		AppRunner.run(300);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否加入书架", shadowOf(ask).getTitle());
		ask.dismiss();
		// not logged in, nothing downloads a VIP chapter
		ArrayList<ChapterItem> bought = new ArrayList<ChapterItem>();
		bought.add(current(reader));
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
		}
		reader.messageHelper.startDownload(1001, bought);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());

		// reader01 owns the chapter: once logged in, the download the reader hands on after a
		// purchase fetches it, the completion broadcast reloads the page and the text is decrypted
		AppRunner.logIn(reader, "reader01");
		AppRunner.run(300);
		while (AppRunner.nextStarted(100) != null) {
		}
		reader.messageHelper.startDownload(1001, bought);
		runDownloads();
		assertTrue(pageWith(reader, "木箱里装着一只铜铃").contains("木箱里装着一只铜铃"));
	}

	@Test
	public void lastPageOpensTheBookEndScreenAndTheWholeBookDownloads() throws Exception {
		TextReadActivity reader = openOnline(1001);
		reader.readView.jumpToPage(100105, 0, 0);
		AppRunner.run(500);
		assertTrue(reader.readView.chapterPage.isLastPage());
		View page = reader.readView.getChildAt(0);
		tap(page, page.getWidth() - 10, page.getHeight() / 2);
		Intent end = AppRunner.nextStarted(500);
		assertEquals(ShowBookLastPageActivity.class.getName(), end.getComponent().getClassName());
		assertEquals(1001, end.getIntExtra("QDBookId", -1));
		assertTrue(reader.isFinishing());

		// "download the whole book" hands the book to the main frame, which queues it in the service
		TextReadActivity again = openOnline(1001);
		again.readView.forwardChapter();
		Intent main = AppRunner.nextStarted(500);
		assertTrue(main.getBooleanExtra("IsDownloadAll", false));
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
		}
		Robolectric.buildActivity(MainGroupActivity.class, main).setup();
		AppRunner.run(1000);
		Intent service = null, next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
			if (DownloadService.ACTION_DOWNLOAD_BOOK.equals(next.getAction()))
				service = next;
		assertNotNull(service);
		assertEquals(1001, service.getIntExtra("QDBookId", -1));
	}

	@Test
	public void praiseStripOffersPraiseOnceThenCountsIt() throws Exception {
		TextReadActivity reader = openOnline(1001);
		AppRunner.logIn(reader, "reader01");
		reader.readView.jumpToPage(100101, 0, 0);
		AppRunner.run(300);
		runDownloads();
		pageWith(reader, "守灯人每晚数一遍台阶");
		View page = reader.readView.getChildAt(0);
		int h = page.getHeight(), w = page.getWidth();
		// the bottom-centre strip of a praisable chapter: first the praise prompt
		tap(page, w / 2, h - 5);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();
		// with praising switched on, the strip praises the chapter once
		reader.getDataAccess().setSetting("SettingIsPraise", "1");
		tap(page, w / 2, h - 5);
		assertEquals(1, reader.readView.chapterPage.praised);
		tap(page, w / 2, h - 5);
		assertEquals("此章节已赞过", ShadowToast.getTextOfLatestToast());
		assertEquals(1, reader.readView.chapterPage.praiseCount);
	}

	static void tap(View view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
		AppRunner.run(500);
	}

	@Test
	public void missingOrExpiredChapterContentOffersARedownload() throws Exception {
		TextReadActivity reader = openOnline(1001);
		// the chapter list says downloaded, but no content was saved
		((ChapterItem) reader.chapterMap.get(100105)).isDownloaded = 1;
		reader.readView.jumpToPage(100105, 0, 0);
		AppRunner.run(500);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("章节内容为空，请重新下载", shadowOf(dialog).getMessage().toString());
		dialog.dismiss();
		// a rented chapter with no expiry kept counts as expired; "重新下载" goes to buying it again
		((ChapterItem) reader.chapterMap.get(100104)).isDownloaded = 2;
		reader.readView.jumpToPage(100104, 0, 0);
		AppRunner.run(500);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("租赁已过期，重新购买下载", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRunner.run(300);
		assertEquals("是否加入书架", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void cloudBookmarkIsUploadedAndDownloadedFromTheMenu() throws Exception {
		TextReadActivity reader = openOnline(1001);
		AppRunner.logIn(reader, "reader01");
		reader.readView.jumpToPage(100102, 0, 0);
		AppRunner.run(300);
		PopupWindow menu = ReaderMenuTest.openMenu(reader);
		ReaderMenuTest.click(menu, "上传书签");
		for (int i = 0; i < 50 && !"书签上传成功".equals(ShadowToast.getTextOfLatestToast()); i++)
			settle();
		assertEquals("书签上传成功", ShadowToast.getTextOfLatestToast());

		reader.readView.jumpToPage(100101, 0, 0);
		AppRunner.run(300);
		menu = ReaderMenuTest.openMenu(reader);
		ReaderMenuTest.click(menu, "下载书签");
		for (int i = 0; i < 50 && current(reader).chapterId != 100102; i++)
			settle();
		assertEquals("已跳转到下载的书签", ShadowToast.getTextOfLatestToast());
		assertEquals(100102, current(reader).chapterId);
	}

	@Test
	public void addingTheTrialBookToTheShelfThenItsLockedChapterIsBoughtAndShown() throws Exception {
		TextReadActivity reader = openOnline(1001);
		AppRunner.logIn(reader, "reader01");
		AppRunner.run(300);
		reader.readView.jumpToPage(100104, 0, 0);
		AppRunner.run(300);
		reader.readView.buyChapter(current(reader));
		AppRunner.run(300);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		for (int i = 0; i < 50 && reader.book.userId == -100L; i++)
			settle();
		assertEquals(10001L, reader.book.userId);
		assertNotNull(reader.getDataAccess().getBook(1001, 10001L));
		// on the shelf now, the locked page's button opens the chapter buy screen (logged in)
		for (int i = 0; i < 20 && (reader.chapters == null || reader.chapters.size() < 5); i++)
			settle();
		reader.readView.jumpToPage(100105, 0, 0);
		AppRunner.run(300);
		while (AppRunner.nextStarted(100) != null) {
		}
		View page = reader.readView.getChildAt(0);
		int y = 0;
		while (y < page.getHeight() && !((ChapterDownloader) reader.readView.chapterPage).isInDownloadButton(new PointF(page.getWidth() / 2, y)))
			y++;
		tap(page, page.getWidth() / 2, y + 5);
		Intent buy = AppRunner.nextStarted(500);
		assertEquals(BuyChapterActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals(1001, buy.getIntExtra("QDBookId", -1));
		assertEquals(100105, buy.getIntExtra("ChapterId", -1));
		// the chapter bought there; the screen's result goes back to the reader, which downloads and shows it
		Activity screen = AppRunner.launch(buy);
		TextView price = (TextView) screen.findViewById(R.id.txtPrice);
		for (int i = 0; i < 50 && !price.getText().toString().contains("15"); i++)
			settle();
		screen.findViewById(R.id.btnBuyChapter).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		for (int i = 0; i < 50 && !screen.isFinishing(); i++)
			settle();
		shadowOf((Activity) reader).receiveResult(buy, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		runDownloads();
		assertTrue(pageWith(reader, "北风起时").contains("北风起时"));
	}

	@Test
	public void downloadChapterScreenListsTheChaptersAndQueuesTheOneTapped() throws Exception {
		openOnline(1001);
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadChapterActivity.class).putExtra("QDBookId", 1001);
		DownloadChapterActivity screen = Robolectric.buildActivity(DownloadChapterActivity.class, intent).setup().get();
		android.widget.ListView list = (android.widget.ListView) screen.findViewById(com.jaltelio.QDReader_C128373.R.id.lstChapterlist);
		assertEquals(5, list.getAdapter().getCount());
		list.performItemClick(null, 2, 2);
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(DownloadService.ACTION_DOWNLOAD_CHAPTERS, service.getAction());
		ArrayList<ChapterItem> asked = service.getParcelableArrayListExtra("ChapterList");
		assertEquals(100103, asked.get(0).chapterId);
	}
}
