package com.jaltelio.QDReader.reader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.jaltelio.QDReader.testutil.AppRunner;
import com.jaltelio.QDReader.testutil.StandInServer;
import com.jaltelio.QDReader.textlayout.BookFile;
import com.jaltelio.QDReader.textlayout.TextBook;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Local .txt/.umd/.epub books opened from a VIEW intent, laid out, drawn and turned. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalBookReadTest {
	@org.junit.After
	public void closeScreens() {
		com.jaltelio.QDReader.testutil.AppRunner.closeAll();
	}


	/** The file is handed to the main frame as the system hands it (VIEW intent); it opens the reader. */
	static TextReadActivity open(File file) throws Exception {
		TextReadActivity reader = start(file);
		for (int i = 0; i < 40 && !reader.readView.isReady; i++)
			AppRunner.run(100);
		assertTrue("book loaded", reader.readView.isReady);
		return reader;
	}

	static TextReadActivity start(File file) throws Exception {
		StandInServer.ensureStarted();
		Robolectric.buildActivity(MainGroupActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).setup();
		Intent next;
		do {
			next = AppRunner.nextStarted(3000);
		} while (next != null && !next.getComponent().getClassName().equals(TextReadActivity.class.getName()));
		return (TextReadActivity) AppRunner.launch(next);
	}

	static File write(String name, byte[] data) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(data);
		}
		return file;
	}

	static String chapters(int count, int paragraphs) {
		StringBuilder text = new StringBuilder();
		for (int i = 1; i <= count; i++) {
			text.append("第" + i + "章 雾\r\n");
			for (int j = 0; j < paragraphs; j++)
				text.append("段落" + i + "-" + j + "，灯塔下的台阶一共一百零七级，守灯人每天清晨数一遍，数完就点灯。\r\n");
		}
		return text.toString();
	}

	static void touch(View view, float x, float y, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 4 && toY != y; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + (toY - y) * i / 4, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, toY, 0));
		AppRunner.run(800);
	}

	/**
	 * A slow drag as a device shows it: the window is drawn after every move and while the view
	 * settles. Returns the window drawn at the touch and half way.
	 */
	static Bitmap[] drag(TextReadActivity reader, View view, float x, float y, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		Bitmap down = AppRunner.draw(reader), half = null;
		for (int i = 1; i <= 30; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 66, MotionEvent.ACTION_MOVE, x, y + (toY - y) * i / 30, 0));
			if (i == 15)
				half = AppRunner.draw(reader);
			else
				AppRunner.draw(reader);
			AppRunner.run(50);
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 31 * 66, MotionEvent.ACTION_UP, x, toY, 0));
		drawFrames(reader, 30);
		return new Bitmap[] { down, half };
	}

	/** Per row, the pixels dark enough to be text. */
	static int[] ink(Bitmap bitmap, int from, int to) {
		int w = bitmap.getWidth();
		int[] pixels = new int[w * (to - from)], rows = new int[to - from];
		bitmap.getPixels(pixels, 0, w, 0, from, w, to - from);
		for (int i = 0; i < pixels.length; i++)
			if ((pixels[i] & 0xff) < 100)
				rows[i / w]++;
		return rows;
	}

	/** Where the text of page {@code to} begins in the text of page {@code from}, as a share of it (NaN: not in it). */
	static float at(String from, String to) {
		int i = from.indexOf(to.substring(0, 60));
		return i < 0 ? Float.NaN : (float) i / from.length();
	}

	/**
	 * Continuous view (6): a volume key moves one screen, half of the two screens the view lays out;
	 * slow drags up read on twice, slow drags down go back part of the way. A .umd page ({@code book}
	 * its text) shows the book's own lines.
	 */
	static void scrollsByKeysAndSlowDrags(TextReadActivity reader, String screen, String book) throws Exception {
		for (int code : new int[] { KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP }) {
			String before = reader.readView.chapterPage.getPageText();
			key(reader, code);
			showsBookText(reader, book);
			String after = reader.readView.chapterPage.getPageText();
			float moved = code == KeyEvent.KEYCODE_VOLUME_UP ? at(after, before) : at(before, after);
			assertTrue(code + ": " + moved, moved > 0.3f && moved < 0.7f);
		}
		AppRunner.save(reader, screen + "-keys");
		View page = reader.readView.getChildAt(0);
		int w = page.getWidth(), h = page.getHeight();
		int before = offset(reader);
		String text = reader.readView.chapterPage.getPageText();
		Bitmap[] shown = drag(reader, page, w / 2, h * 3 / 4, h / 4);
		showsBookText(reader, book);
		// half way the finger is h / 4 higher, and so is the text under it
		assertArrayEquals(ink(shown[0], h / 2, h * 3 / 4), ink(shown[1], h / 4, h / 2));
		int on = offset(reader);
		float moved = at(text, reader.readView.chapterPage.getPageText());
		assertTrue(before + " -> " + on + ": " + moved, on > before && moved < 0.5f);
		drag(reader, page, w / 2, h * 3 / 4, h / 4);
		showsBookText(reader, book);
		int further = offset(reader);
		assertTrue(on + " -> " + further, further > on);
		drag(reader, page, w / 2, h / 4, h * 3 / 4);
		showsBookText(reader, book);
		int back = offset(reader);
		assertTrue(further + " -> " + back, back < further && back > before);
		// a short drag down in smaller moves (beside the centre, which keeps a touch for the menu) goes
		// back less than a screen
		text = reader.readView.chapterPage.getPageText();
		drag(reader, page, w / 6, h / 4, h * 3 / 5);
		showsBookText(reader, book);
		moved = at(reader.readView.chapterPage.getPageText(), text);
		assertTrue(back + " -> " + offset(reader) + ": " + moved, offset(reader) < back && moved < 0.5f);
		AppRunner.save(reader, screen);
	}

	/** A .umd page's lines are the book's text in order, none blank, and its position is the first line's (no book: not checked). */
	static void showsBookText(TextReadActivity reader, String book) throws Exception {
		if (book == null)
			return;
		java.lang.reflect.Field field = BookFile.class.getDeclaredField("pageLines");
		field.setAccessible(true);
		java.util.List<?> lines = (java.util.List<?>) field.get(reader.readView.chapterPage);
		StringBuilder shown = new StringBuilder();
		for (Object line : lines) {
			assertNotEquals(lines.toString(), "", line);
			shown.append(line);
		}
		assertTrue(lines.toString(), book.replace("\u2029", "").contains(shown));
		int at = reader.readView.chapterPage.getPagePosition()[1] / 2;
		assertTrue(lines.get(0) + " at " + book.substring(at, at + 20), book.startsWith((String) lines.get(0), at));
	}

	/** A key pressed and let go, the window drawn while the page moves. */
	static void key(TextReadActivity reader, int code) {
		reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		drawFrames(reader, 8);
	}

	/** The window drawn every 100 ms, as a device draws it while the page moves. */
	static void drawFrames(TextReadActivity reader, int count) {
		for (int i = 0; i < count; i++) {
			AppRunner.draw(reader);
			AppRunner.run(100);
		}
	}

	static int offset(TextReadActivity reader) {
		int[] p = reader.readView.chapterPage.getPagePosition();
		return p[0] * 100000 + p[1];
	}

	@Test
	public void txtIsPaginatedDrawnAndTurnedByTouchKeysInEveryFlipMode() throws Exception {
		TextReadActivity reader = open(write("lamp.txt", chapters(3, 40).getBytes("GBK")));
		assertTrue(reader.readView.chapterPage instanceof TextBook);
		assertArrayEquals(new String[] { "第1章 雾", "第2章 雾", "第3章 雾" }, reader.readView.getChapterNames());
		assertTrue(reader.readView.chapterPage.getPageText().startsWith("第1章 雾\n段落1-0，"));
		View page = reader.readView.getChildAt(0);
		int w = page.getWidth(), h = page.getHeight();

		// first page: a tap on the left third only says so
		touch(page, 10, h / 2, h / 2);
		assertEquals("当前已经是第一页", ShadowToast.getTextOfLatestToast());
		assertEquals(0, offset(reader));

		// volume keys turn (SettingVolumeKeyPage 1 by default), down forward, up back
		key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
		int second = offset(reader);
		assertTrue(second > 0);
		key(reader, KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(0, offset(reader));

		// every flip mode the reader maps: a tap on the forward side (right third; bottom half for
		// the scroll view) or a drag up on the slide view turns one page on; the continuous view (6) by the key
		for (int mode = 0; mode <= 6; mode++) {
			reader.readView.setPageSwitchMode(mode);
			AppRunner.run(800);
			page = reader.readView.getChildAt(0);
			int before = offset(reader);
			if (mode == 6) {
				key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
				before = offset(reader);
				scrollsByKeysAndSlowDrags(reader, "reader-continuous-txt", null);
			} else if (mode == 4)
				drag(reader, page, w / 2, h * 7 / 8, h / 2); // drawn while pressed, with the slide's shadow
			else if (mode == 5)
				touch(page, w / 2, h * 7 / 8, h * 7 / 8);
			else
				touch(page, w - 10, h / 2, h / 2);
			assertTrue("mode " + mode + " " + page.getClass().getSimpleName(), offset(reader) > before);
		}

		// last page: the forward tap of a local book only says so
		reader.readView.setPageSwitchMode(0);
		reader.readView.setReadProgress(100f);
		AppRunner.run(800);
		assertTrue(reader.readView.chapterPage.isLastPage());
		touch(reader.readView.getChildAt(0), w - 10, h / 2, h / 2);
		assertEquals("当前已经是最后一页", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void umdBookIsReadFromItsCompressedBlocks() throws Exception {
		String text = chapters(2, 30).replace("\r\n", "\u2029");
		byte[] utf16 = text.getBytes("UTF-16LE");
		int second = text.indexOf("第2章") * 2;
		ByteArrayOutputStream umd = new ByteArrayOutputStream();
		umd.write(new byte[] { (byte) 0x89, (byte) 0x9b, (byte) 0x9a, (byte) 0xde });
		section(umd, 0x02, "灯塔".getBytes("UTF-16LE"));
		section(umd, 0x0b, le(utf16.length));
		section(umd, 0x83, new byte[0]);
		block(umd, concat(le(0), le(second)));
		section(umd, 0x84, new byte[0]);
		byte[] t1 = "第1章 雾".getBytes("UTF-16LE"), t2 = "第2章 雾".getBytes("UTF-16LE");
		block(umd, concat(new byte[] { (byte) t1.length }, t1, new byte[] { (byte) t2.length }, t2));
		Deflater deflater = new Deflater();
		deflater.setInput(utf16);
		deflater.finish();
		byte[] packed = new byte[utf16.length + 64];
		block(umd, java.util.Arrays.copyOf(packed, deflater.deflate(packed)));

		TextReadActivity reader = open(write("lamp.umd", umd.toByteArray()));
		assertTrue(reader.readView.chapterPage instanceof BookFile);
		assertArrayEquals(new String[] { "第1章 雾", "第2章 雾" }, reader.readView.getChapterNames());
		assertTrue(reader.readView.chapterPage.getPageText(), reader.readView.chapterPage.getPageText().contains("段落1-0，"));
		int start = offset(reader);
		key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
		assertNotEquals(start, offset(reader));
		reader.readView.setPageSwitchMode(6);
		AppRunner.run(800);
		scrollsByKeysAndSlowDrags(reader, "reader-continuous-umd", text);
		reader.readView.showChapterAt(1);
		AppRunner.run(500);
		assertEquals(1, reader.readView.chapterPage.getPageIndex());
		// read aloud speaks the new page from the chapter title on
		assertTrue(reader.readView.chapterPage.getPageText(), reader.readView.chapterPage.getPageText().startsWith("第2章 雾"));
	}

	@Test
	public void epubBookShowsItsTableOfContentsAndPages() throws Exception {
		ByteArrayOutputStream epub = new ByteArrayOutputStream();
		StringBuilder text = new StringBuilder();
		try (ZipOutputStream zip = new ZipOutputStream(epub)) {
			entry(zip, "mimetype", "application/epub+zip");
			entry(zip, "META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\"><rootfiles><rootfile full-path=\"OPS/book.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>");
			entry(zip, "OPS/book.opf", "<?xml version=\"1.0\"?><package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\"><metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>灯塔</dc:title><dc:creator>林栖</dc:creator></metadata>"
					+ "<manifest><item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/><item id=\"c1\" href=\"c1.html\" media-type=\"application/xhtml+xml\"/><item id=\"c2\" href=\"c2.html\" media-type=\"application/xhtml+xml\"/></manifest>"
					+ "<spine toc=\"ncx\"><itemref idref=\"c1\"/><itemref idref=\"c2\"/></spine></package>");
			entry(zip, "OPS/toc.ncx", "<?xml version=\"1.0\"?><ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\"><navMap>"
					+ "<navPoint id=\"n1\" playOrder=\"1\"><navLabel><text>第一章 守灯人</text></navLabel><content src=\"c1.html\"/></navPoint>"
					+ "<navPoint id=\"n2\" playOrder=\"2\"><navLabel><text>第二章 海图</text></navLabel><content src=\"c2.html\"/></navPoint></navMap></ncx>");
			for (int c = 1; c <= 2; c++) {
				StringBuilder body = new StringBuilder("<?xml version=\"1.0\"?><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>c</title></head><body>");
				for (int j = 0; j < 30; j++) {
					body.append("<p>第" + c + "章第" + j + "段，守灯人数台阶，灯塔下的台阶一共一百零七级，数完就点灯。</p>");
					text.append("　　第" + c + "章第" + j + "段，守灯人数台阶，灯塔下的台阶一共一百零七级，数完就点灯。");
				}
				entry(zip, "OPS/c" + c + ".html", body.append("</body></html>").toString());
			}
		}
		TextReadActivity reader = open(write("lamp.epub", epub.toByteArray()));
		assertTrue(reader.readView.chapterPage instanceof EpubPageFactory);
		assertArrayEquals(new String[] { "第一章 守灯人", "第二章 海图" }, reader.readView.getChapterNames());
		assertTrue(reader.readView.chapterPage.getPageText(), reader.readView.chapterPage.getPageText().contains("第1章第0段"));
		int start = offset(reader);
		key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
		assertNotEquals(start, offset(reader));
		// scrolling back lays the paragraphs' rows out in reading order again
		reader.readView.setPageSwitchMode(6);
		AppRunner.run(500);
		View page = reader.readView.getChildAt(0);
		for (int code : new int[] { KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP }) {
			key(reader, code);
			assertTrue(reader.readView.chapterPage.getPageText(), text.indexOf(reader.readView.chapterPage.getPageText().substring(0, 60)) >= 0);
		}
		drag(reader, page, page.getWidth() / 6, page.getHeight() / 4, page.getHeight() * 3 / 5);
		assertTrue(reader.readView.chapterPage.getPageText(), text.indexOf(reader.readView.chapterPage.getPageText().substring(0, 60)) >= 0);
		AppRunner.save(reader, "reader-continuous-epub");
		reader.readView.setPageSwitchMode(0);
		// three quarters of two chapters is inside the first chapter, three quarters into it
		reader.readView.setReadProgress(75f);
		AppRunner.run(500);
		assertTrue(reader.readView.chapterPage.getPageText(), reader.readView.chapterPage.getPageText().contains("第1章第2"));
		reader.readView.showChapterAt(1);
		AppRunner.run(500);
		assertTrue(reader.readView.chapterPage.getPageText(), reader.readView.chapterPage.getPageText().contains("第2章第0段"));

		// a file that isn't an epub: the reader says so and closes
		reader = start(write("torn.epub", "torn".getBytes("UTF-8")));
		AppRunner.run(1000);
		assertEquals("书籍打开失败，文件可能已损坏", ShadowToast.getTextOfLatestToast());
		assertTrue(reader.isFinishing());
	}

	static void entry(ZipOutputStream zip, String name, String content) throws Exception {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(content.getBytes("UTF-8"));
		zip.closeEntry();
	}

	static byte[] le(int v) {
		return new byte[] { (byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24) };
	}

	static byte[] concat(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] p : parts)
			out.write(p, 0, p.length);
		return out.toByteArray();
	}

	/** '#', section (2 bytes), flag, length of the whole record, data */
	static void section(ByteArrayOutputStream out, int section, byte[] data) {
		byte[] head = { '#', (byte) section, (byte) (section >> 8), 0, (byte) (5 + data.length) };
		out.write(head, 0, 5);
		out.write(data, 0, data.length);
	}

	/** '$', id (4 bytes), length of the whole record (4 bytes), data */
	static void block(ByteArrayOutputStream out, byte[] data) {
		out.write('$');
		out.write(new byte[4], 0, 4);
		out.write(le(9 + data.length), 0, 4);
		out.write(data, 0, data.length);
	}
}
