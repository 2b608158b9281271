/*
 * Drives the text reader and the html reader the way the app reaches them: a file handed to the
 * main frame yields the reader intent, which is then built and set up under Robolectric. The text
 * test uses one TextReadActivity for several checks: the help flag, the battery header, jumping by
 * percent, a bookmark, and the directory list with its bookmark tab. It then destroys that
 * activity and opens the same intent again to see the saved position come back. The second test
 * feeds a two-entry zip archive named as a .chm file and checks which html page the WebView was
 * last given.
 */
package com.jaltelio.QDReader.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.ListView;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.BookmarkItem;
import com.jaltelio.QDReader.testutil.AppRunner;
import com.jaltelio.QDReader.testutil.StandInServer;
import com.jaltelio.QDReader.ui.HtmlReadActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.ui.v3.view.BookDirectoryView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.zip.ZipOutputStream;

/** Position, bookmarks, directory, battery, help once; chm books. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadingStateTest {

	/** The intent the main frame sends for a file handed to it. */
	static Intent readerIntent(File file) {
		// StandInServer must be running before the main frame is set up, because setup() takes the
		// frame through its whole start-up at once.
		StandInServer.ensureStarted();
		Robolectric.buildActivity(MainGroupActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).setup();
		Intent next;
		// Started activities are taken in order, and any whose class name contains Intro is
		// skipped. The first other one is returned, or null once nextStarted gives none.
		do {
			next = AppRunner.nextStarted(3000);
		} while (next != null && next.getComponent().getClassName().contains("Intro"));
		return next;
	}

	static ActivityController<TextReadActivity> start(Intent intent) {
		// setup() creates, starts and resumes the reader. The loop then runs the app at most 40
		// times 100 until readView.isReady, and returns the controller even if it never becomes
		// ready, so later asserts are what fail.
		ActivityController<TextReadActivity> c = Robolectric.buildActivity(TextReadActivity.class, intent).setup();
		for (int i = 0; i < 40 && !c.get().readView.isReady; i++)
			AppRunner.run(100);
		return c;
	}

	@Test
	public void positionIsSavedAndRestoredBookmarksAndDirectoryOpenIt() throws Exception {
		Intent intent = readerIntent(LocalBookReadTest.write("state.txt", LocalBookReadTest.chapters(3, 40).getBytes("UTF-8")));
		ActivityController<TextReadActivity> first = start(intent);
		TextReadActivity reader = first.get();
		// the help overlay is offered on the first opening only
		assertEquals("1", SettingsAccess.getString(reader.getDataAccess(), "ShowHelpReader", "0"));
		// battery level from the system broadcast goes to the page header
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50);
		// Level 45 of scale 50 works out to 45 / 50 × 100 = 90 percent, the value the header is
		// expected to show.
		RuntimeEnvironment.getApplication().sendBroadcast(battery);
		AppRunner.run(300);
		assertEquals(90, reader.readView.chapterPage.batteryLevel);

		// jump by percent, then a bookmark there
		reader.readView.setReadProgress(50f);
		AppRunner.run(300);
		float progress = reader.readView.chapterPage.getProgress();
		// setReadProgress takes a percent but getProgress answers a fraction, so 50 should land
		// near 0.5. The assert message shows the actual value.
		assertTrue(String.valueOf(progress), progress > 0.45f && progress < 0.6f);
		// getPagePosition gives the chapter index at [0] and the offset within the chapter at [1],
		// as the checks against chapterIndex and the saved offset below show.
		int[] marked = reader.readView.chapterPage.getPagePosition();
		reader.readView.addBookmark();
		ArrayList<BookmarkItem> marks = reader.getDataAccess().getBookmarks(reader.bookId);
		assertEquals(1, marks.size());
		assertEquals(marked[0], marks.get(0).chapterIndex);

		// directory: chapter 3 from the list
		reader.readView.openCatalog();
		AppRunner.run(300);
		BookDirectoryView directory = findDirectory(reader);
		ListView list = directory.chapterListView;
		assertEquals(3, list.getAdapter().getCount());
		// Position 2 is the third of the three chapter rows, so after the click the reader's page
		// index should be 2.
		list.performItemClick(list.getChildAt(0), 2, 2);
		AppRunner.run(500);
		assertEquals(2, reader.readView.chapterPage.getPageIndex());
		// bookmark tab: the bookmark takes the reader back
		directory.showBookmarks();
		AppRunner.run(300);
		assertEquals(1, directory.chapterListView.getAdapter().getCount());
		// A null view is passed because only position 0, the one bookmark, matters here.
		directory.chapterListView.performItemClick(null, 0, 0);
		AppRunner.run(500);
		assertEquals(marked[0], reader.readView.chapterPage.getPagePosition()[0]);
		assertEquals(marked[1], reader.readView.chapterPage.getPagePosition()[1]);

		// one page on, leave: the position is saved and the next opening starts there
		LocalBookReadTest.key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
		int[] left = reader.readView.chapterPage.getPagePosition();
		// Pausing, stopping and destroying the reader is what stores the position. The book's
		// saved offset is then compared with [1] of the position left.
		first.pause().stop().destroy();
		BookItem saved = reader.getDataAccess().getBook(reader.bookId);
		assertEquals(left[1], saved.offset);
		// The same intent opened again must land on the stored chapter and offset. The help flag
		// stays at 1, so the overlay is not offered a second time.
		TextReadActivity again = start(intent).get();
		assertEquals(left[0], again.readView.chapterPage.getPagePosition()[0]);
		assertEquals(left[1], again.readView.chapterPage.getPagePosition()[1]);
		assertEquals("1", SettingsAccess.getString(again.getDataAccess(), "ShowHelpReader", "0"));
	}

	static BookDirectoryView findDirectory(TextReadActivity reader) {
		// Walks breadth-first from the decor view and returns the first BookDirectoryView found.
		// If the queue empties without one, it throws an AssertionError.
		java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<android.view.View>();
		views.add(reader.getWindow().getDecorView());
		while (!views.isEmpty()) {
			android.view.View v = views.poll();
			if (v instanceof BookDirectoryView)
				return (BookDirectoryView) v;
			if (v instanceof android.view.ViewGroup)
				for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
					views.add(((android.view.ViewGroup) v).getChildAt(i));
		}
		throw new AssertionError("no directory shown");
	}

	static android.webkit.WebView web(HtmlReadActivity html) {
		// Expects the WebView as the first child of the content frame; any other first child gives
		// a ClassCastException.
		return (android.webkit.WebView) ((android.view.ViewGroup) html.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void chmBookShowsItsHtmlPagesFromTheChapterAsked() throws Exception {
		ByteArrayOutputStream chm = new ByteArrayOutputStream();
		// Two html entries in one zip, written under the name help.chm, make a book with two
		// pages, a.htm then b.htm.
		try (ZipOutputStream zip = new ZipOutputStream(chm)) {
			LocalBookReadTest.entry(zip, "a.htm", "<html><body>守灯人</body></html>");
			LocalBookReadTest.entry(zip, "b.htm", "<html><body>缺角海图</body></html>");
		}
		Intent intent = readerIntent(LocalBookReadTest.write("help.chm", chm.toByteArray()));
		// The .chm file is routed to HtmlReadActivity rather than to the text reader.
		assertEquals(HtmlReadActivity.class.getName(), intent.getComponent().getClassName());
		HtmlReadActivity html = Robolectric.buildActivity(HtmlReadActivity.class, intent).setup().get();
		assertTrue(Shadows.shadowOf(web(html)).getLastLoadDataWithBaseURL().data.contains("守灯人"));
		// A volume-down key press moves from the first entry to the second.
		html.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertTrue(Shadows.shadowOf(web(html)).getLastLoadDataWithBaseURL().data.contains("缺角海图"));

		// The same intent, with ChapterIndex 1 added, opens straight at the second page.
		intent.putExtra("ChapterIndex", 1);
		html = Robolectric.buildActivity(HtmlReadActivity.class, intent).setup().get();
		assertTrue(Shadows.shadowOf(web(html)).getLastLoadDataWithBaseURL().data.contains("缺角海图"));
	}
}
