/*
 * Exercises DataAccessHelper with a fresh helper per test. Books are saved, found by id, by server
 * id and user, or by path, and sorted by the pinyin of name and author. Settings fall back to
 * defaults, categories are added, renamed through an update batch and deleted, and applyBatch
 * applies either every operation or none.
 */
package com.jaltelio.QDReader.DataAccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.net.Uri;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.CategoryRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DataAccessHelperTest {
	private DataAccessHelper da;

	@Before
	public void setUp() {
		da = new DataAccessHelper(RuntimeEnvironment.getApplication());
	}

	private static BookItem book(String name, String author, String type, int qdBookId, long userId, String path) {
		BookItem book = new BookItem();
		book.bookName = name;
		book.author = author;
		book.bookType = type;
		book.qdBookId = qdBookId;
		book.userId = userId;
		book.filePath = path;
		return book;
	}

	/**
	 * Builds the provider URI of a table, the form a DbOperation takes to name its target.
	 */
	private static Uri uri(String table) {
		return Uri.parse("content://com.jaltelio.QDReader/" + table);
	}

	@Test
	public void bookIsFoundByIdByQdIdAndUserAndByPath() {
		BookItem local = book("a.txt", "", "txt", 0, 0, "/sdcard/a.txt");
		da.saveBook(local);
		BookItem qd = book("三体", "刘慈欣", "qd", 1001, 7, "/books/1001.qd");
		da.saveBook(qd);
		// saveBook writes the new row id back into the item, and the ids grow in save order.
		assertTrue(local.bookId > 0 && qd.bookId > local.bookId);

		assertEquals("三体", da.getBook(qd.bookId).bookName);
		assertEquals(qd.bookId, da.getBook(1001, 7).bookId);
		// The same server book under user 8 is not found, because the lookup matches the user too.
		assertNull(da.getBook(1001, 8));
		assertEquals(local.bookId, da.getBookByPath("/sdcard/a.txt").bookId);
		assertTrue(da.hasBook("/sdcard/a.txt"));
		assertFalse(da.hasBook("/sdcard/b.txt"));

		// saving a stored book changes its row instead of adding one
		qd.status = -1;
		qd.lastChapterName = "第二章";
		da.saveBook(qd);
		assertEquals(2, da.getBooks().size());
		assertEquals(-1, da.getBook(1001, 7).status);
		assertEquals("第二章", da.getBook(1001, 7).lastChapterName);
		// The second argument filters by user: the qd book stored for user 7 is found with 7 and
		// not with 0.
		assertEquals(1, da.queryBooks("Type='qd'", 7).size());
		assertEquals(0, da.queryBooks("Type='qd'", 0).size());
	}

	@Test
	public void booksSortByPinyinOfNameAndAuthor() {
		da.saveBook(book("三体", "刘慈欣", "txt", 0, 0, "/s/1.txt"));
		da.saveBook(book("白夜行", "东野圭吾", "txt", 0, 0, "/s/2.txt"));
		da.saveBook(book("活着", "余华", "txt", 0, 0, "/s/3.txt"));
		// Pinyin order puts 白夜行 (bai) before 活着 (huo) before 三体 (san). Passing -1 as the user
		// still returns these books stored with user 0.
		ArrayList<BookItem> byName = da.queryBooks("Type <> 'qd' order by BookNamePinyin", -1);
		assertEquals("白夜行", byName.get(0).bookName);
		assertEquals("三体", byName.get(2).bookName);
		// Descending author pinyin gives 余华 (yu), then 刘慈欣 (liu), then 东野圭吾 (dong).
		ArrayList<BookItem> byAuthor = da.queryBooks("Type <> 'qd' order by AuthorPinyin desc", -1);
		assertEquals("余华", byAuthor.get(0).author);
	}

	@Test
	public void settingsReadDefaultThenStoredValue() {
		assertNull(da.getSetting("SettingFontSize"));
		int before = da.getSettings().size();
		// With no stored row, getString returns the given default.
		assertEquals("18", SettingsAccess.getString(da, "SettingFontSize", "18"));
		SettingsAccess.putString(da, "SettingFontSize", "20");
		// setSetting overwrites the value putString just stored, and the count grows by one, so
		// the key holds a single row.
		da.setSetting("SettingFontSize", "22");
		assertEquals("22", da.getSetting("SettingFontSize").value);
		assertEquals("22", SettingsAccess.getString(da, "SettingFontSize", "18"));
		assertEquals(before + 1, da.getSettings().size());
		// After clear, the stored value is gone and the default returns.
		da.clear();
		assertEquals("18", SettingsAccess.getString(da, "SettingFontSize", "18"));
	}

	@Test
	public void categoriesAreAddedRenamedAndDeletedWithTheirBooks() {
		CategoryRecord novels = new CategoryRecord();
		novels.name = "小说";
		da.insert(novels);
		CategoryRecord history = new CategoryRecord();
		history.name = "历史";
		da.insert(history);
		ArrayList<CategoryRecord> list = da.loadCategories();
		assertEquals(2, list.size());
		assertEquals("小说", list.get(0).name);

		// renamed the way the shelf manager writes a category: an update batch by Id
		ContentValues values = new ContentValues();
		values.put("Name", "长篇小说");
		ArrayList<DbOperation> ops = new ArrayList<DbOperation>();
		// The selection "Id=" plus the id names one row, and values holds only the column to
		// change.
		ops.add(new DbOperation(uri("category"), DbAction.Update, values, "Id=" + novels.id));
		assertTrue(da.applyBatch(ops));
		assertEquals("长篇小说", da.loadCategories().get(0).name);

		BookItem book = book("a.txt", "", "txt", 0, 0, "/s/a.txt");
		book.categoryId = novels.id;
		da.saveBook(book);
		// Deleting a category keeps its books but sets their categoryId to 0.
		da.delete(novels.id);
		assertEquals(1, da.loadCategories().size());
		assertEquals(0, da.getBook(book.bookId).categoryId);
		assertEquals(1, da.getLocalBooks().get(0).type);
	}

	@Test
	public void batchAppliesAllOperationsOrNone() {
		BookItem book = book("a", "", "qd", 5, 3, "/b/5.qd");
		da.saveBook(book);
		ArrayList<DbOperation> ops = new ArrayList<DbOperation>();
		ContentValues log = new ContentValues();
		log.put("QDBookId", 5);
		log.put("QDUserId", 3);
		log.put("LogTime", 1L);
		ops.add(new DbOperation(uri("BookDeleteLog"), DbAction.Insert, log, null));
		// a second row with the same BookId cannot be inserted: the whole batch is dropped
		ContentValues twin = new ContentValues();
		twin.put("BookId", book.bookId);
		// This insert fails because the BookId is taken. The log insert before it is undone, the
		// delete after it is not kept, and the book is still there.
		ops.add(new DbOperation(uri("book"), DbAction.Insert, twin, null));
		ops.add(new DbOperation(uri("book"), DbAction.Delete, null, "QDBookId=5"));
		assertFalse(da.applyBatch(ops));
		assertEquals(book.bookId, da.getBook(5, 3).bookId);

		// With the clashing insert removed, the log insert and the delete of QDBookId 5 both
		// apply.
		ops.remove(1);
		assertTrue(da.applyBatch(ops));
		assertNull(da.getBook(5, 3));
		assertTrue(da.getExistingBookIds(3).isEmpty());
	}
}
