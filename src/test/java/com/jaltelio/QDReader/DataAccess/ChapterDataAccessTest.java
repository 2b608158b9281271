/*
 * Checks a per-book, per-user chapter store end to end. Chapters are inserted, one is renamed,
 * text is saved and marked downloaded inside a transaction, and a status and size are set. After
 * close, a fresh getInstance for the same book and user must read all of it back, while another
 * user sees nothing.
 */
package com.jaltelio.QDReader.DataAccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jaltelio.QDReader.model.ChapterItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChapterDataAccessTest {
	@After
	public void tearDown() {
		ChapterDataAccess.compact();
	}

	private static ChapterItem chapter(int id, String name, int isVip) {
		ChapterItem item = new ChapterItem();
		item.chapterId = id;
		item.chapterName = name;
		item.isVip = isVip;
		item.volumeCode = "v1";
		return item;
	}

	@Test
	public void chaptersAreStoredUpdatedAndDownloadedPerBookAndUser() {
		ChapterDataAccess store = ChapterDataAccess.getInstance(RuntimeEnvironment.getApplication(), 1001, 7L);
		// Inserted as 12, 11, 13, yet the list read back starts with chapter 11.
		store.insertChapters(Arrays.asList(chapter(12, "第二章", 0), chapter(11, "第一章", 0), chapter(13, "第三章", 1)));
		store.updateChapters(Arrays.asList(chapter(13, "第三章 VIP", 1)));
		store.beginTransaction();
		store.saveContent(11, "正文一");
		store.markDownloaded(11, 1);
		store.endTransaction();
		store.updateChapterStatus(13, 2, 4096L);
		store.close();

		// A new instance after close shows that the changes outlive the closed object.
		ChapterDataAccess again = ChapterDataAccess.getInstance(RuntimeEnvironment.getApplication(), 1001, 7L);
		ArrayList<ChapterItem> list = again.getChapterList();
		assertEquals(3, list.size());
		assertEquals("第一章", list.get(0).chapterName);
		assertEquals(1, list.get(0).isDownloaded);
		assertEquals("第三章 VIP", again.getChapterMap().get(13).chapterName);
		assertEquals(4096L, again.getChapter(13).cachedSize);
		assertEquals("正文一", again.getChapterText(11));
		// Chapter 12 never had text saved, so its text reads as null.
		assertNull(again.getChapterText(12));
		// the same book of another user has its own store
		assertEquals(0, ChapterDataAccess.getInstance(RuntimeEnvironment.getApplication(), 1001, 8L).getChapterList().size());

		// removeChapters is static and works from the book and user ids alone.
		ChapterDataAccess.removeChapters(1001, 7L);
		assertEquals(0, ChapterDataAccess.getInstance(RuntimeEnvironment.getApplication(), 1001, 7L).getChapterList().size());
	}
}
