/*
 * Checks that a text book, written to a file and given a shelf id through ReadingStateTest's
 * reader intent, opens in the older TextReadActivity when that activity gets only the id. The test
 * then checks that the first chapter is shown and that pressing volume-down moves to a later page.
 */
package com.jaltelio.QDReader.reader;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.jaltelio.QDReader.textlayout.TextBook;

import com.jaltelio.QDReader.testutil.AppRunner;
import com.jaltelio.QDReader.ui.TextReadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The old reader, which the cover ad's OpenBook action starts with a shelf id. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OldReaderTest {

	@Test
	public void coverAdOpenBookShowsTheBookInTheOldReader() throws Exception {
		Intent v3 = ReadingStateTest.readerIntent(LocalBookReadTest.write("old.txt", LocalBookReadTest.chapters(2, 40).getBytes("UTF-8")));
		// -1 stands for a missing extra. The old reader receives only this shelf id, never the
		// file path.
		int bookId = v3.getIntExtra("BookId", -1);
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), TextReadActivity.class).putExtra("BookId", bookId);
		TextReadActivity old = Robolectric.buildActivity(TextReadActivity.class, intent).setup().get();
		// The book loads asynchronously, so this polls up to 30 rounds of 100 ms looper time and
		// stops once a book reader exists and its page has text.
		for (int i = 0; i < 30 && (old.bookReader == null || old.bookReader.getPageText().length() == 0); i++)
			AppRunner.run(100);
		assertTrue(old.bookReader instanceof TextBook);
		assertTrue(old.bookReader.getPageText().startsWith("第1章 雾\n段落1-0"));
		// The position is compared by its second element only. After the key press that element
		// must be larger, which marks a later page.
		int[] start = old.bookReader.getPagePosition();
		// A full press is sent, down then up. The 800 ms of looper time that follows lets the page
		// turn finish before the check.
		old.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		old.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
		AppRunner.run(800);
		assertTrue(old.bookReader.getPagePosition()[1] > start[1]);
	}
}
