package com.jaltelio.QDReader.DataAccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.ChapterSummary;
import com.jaltelio.QDReader.model.VolumeInfo;
import com.jaltelio.QDReader.util.SettingsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The chapter store of one book of one user: the book file getBookDir(userId, bookId) of
 * SettingsHelper, an SQLite file with the chapter list, the volumes and the saved chapter
 * contents. Stores stay open and are shared until close(), compact() or removeChapters().
 */
public final class ChapterDataAccess {
	private static final HashMap<String, ChapterDataAccess> openStores = new HashMap<String, ChapterDataAccess>();
	private static Context appContext;

	private final String key;
	private final SQLiteDatabase db;

	private ChapterDataAccess(String key, File file) {
		this.key = key;
		file.getParentFile().mkdirs();
		this.db = SQLiteDatabase.openOrCreateDatabase(file, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS chapter (ChapterId INTEGER PRIMARY KEY, ChapterName TEXT, IsVip INTEGER,"
				+ " IsDownloaded INTEGER DEFAULT 0, Price INTEGER, UpdateTime INTEGER, WordsCount INTEGER, VolumeCode TEXT,"
				+ " UnitId INTEGER, ExpiredTime INTEGER, PraiseCount INTEGER, CachedSize INTEGER DEFAULT 0, PageIndex INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS volume (VolumeCode TEXT PRIMARY KEY, VolumeName TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS content (ChapterId INTEGER PRIMARY KEY, Content TEXT, KeyData BLOB, Data BLOB)");
	}

	private static File storeFile(long userId, int bookId) {
		return new File(new SettingsHelper(appContext).getBookDir(userId, bookId));
	}

	/**
	 * The store of the book bookId of userId, created empty when the book has none yet.
	 */
	public static synchronized ChapterDataAccess getInstance(Context context, int bookId, long userId) {
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		String key = userId + "/" + bookId;
		ChapterDataAccess store = openStores.get(key);
		if (store == null) {
			store = new ChapterDataAccess(key, storeFile(userId, bookId));
			openStores.put(key, store);
		}
		return store;
	}

	/**
	 * Drops the book's chapter list and saved contents.
	 */
	public static synchronized void removeChapters(int bookId, long userId) {
		ChapterDataAccess store = openStores.remove(userId + "/" + bookId);
		if (store != null)
			store.db.close();
		if (appContext != null)
			SQLiteDatabase.deleteDatabase(storeFile(userId, bookId));
	}

	/**
	 * Closes every open store, so that the store files can be moved.
	 */
	public static synchronized void compact() {
		Iterator<ChapterDataAccess> stores = openStores.values().iterator();
		while (stores.hasNext())
			stores.next().db.close();
		openStores.clear();
	}

	public synchronized void close() {
		synchronized (ChapterDataAccess.class) {
			if (openStores.get(key) == this)
				openStores.remove(key);
		}
		db.close();
	}

	public void beginTransaction() {
		db.beginTransaction();
	}

	/**
	 * Commits what was written since beginTransaction.
	 */
	public void endTransaction() {
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	// ---- chapters ----

	private static ChapterItem chapter(Cursor cursor) {
		ChapterItem item = new ChapterItem();
		item.chapterId = cursor.getInt(cursor.getColumnIndex("ChapterId"));
		item.chapterName = cursor.getString(cursor.getColumnIndex("ChapterName"));
		item.isVip = cursor.getInt(cursor.getColumnIndex("IsVip"));
		item.isDownloaded = cursor.getInt(cursor.getColumnIndex("IsDownloaded"));
		item.price = cursor.getInt(cursor.getColumnIndex("Price"));
		item.updateTime = cursor.getLong(cursor.getColumnIndex("UpdateTime"));
		item.wordsCount = cursor.getInt(cursor.getColumnIndex("WordsCount"));
		item.volumeCode = cursor.getString(cursor.getColumnIndex("VolumeCode"));
		item.unitId = cursor.getLong(cursor.getColumnIndex("UnitId"));
		item.expiredTime = cursor.getLong(cursor.getColumnIndex("ExpiredTime"));
		item.praiseCount = cursor.getInt(cursor.getColumnIndex("PraiseCount"));
		item.cachedSize = cursor.getLong(cursor.getColumnIndex("CachedSize"));
		item.pageIndex = cursor.getInt(cursor.getColumnIndex("PageIndex"));
		return item;
	}

	/**
	 * The chapters in chapter-id order.
	 */
	public ArrayList<ChapterItem> getChapterList() {
		ArrayList<ChapterItem> list = new ArrayList<ChapterItem>();
		Cursor cursor = db.query("chapter", null, null, null, null, null, "ChapterId");
		while (cursor.moveToNext()) {
			ChapterItem item = chapter(cursor);
			item.chapterIndex = list.size();
			list.add(item);
		}
		cursor.close();
		return list;
	}

	public HashMap<Integer, ChapterItem> getChapterMap() {
		HashMap<Integer, ChapterItem> map = new HashMap<Integer, ChapterItem>();
		for (ChapterItem item : getChapterList())
			map.put(item.chapterId, item);
		return map;
	}

	/**
	 * The chapter, or null.
	 */
	public ChapterItem getChapter(int chapterId) {
		ChapterItem item = null;
		Cursor cursor = db.query("chapter", null, "ChapterId=?", new String[] { String.valueOf(chapterId) }, null, null, null);
		if (cursor.moveToFirst())
			item = chapter(cursor);
		cursor.close();
		return item;
	}

	/**
	 * The highest stored chapter id, 0 when the book has no chapters.
	 */
	public int getLastChapterId() {
		int chapterId = 0;
		Cursor cursor = db.rawQuery("SELECT MAX(ChapterId) FROM chapter", null);
		if (cursor.moveToFirst())
			chapterId = cursor.getInt(0);
		cursor.close();
		return chapterId;
	}

	/**
	 * Adds the chapters; a chapter already stored takes the new details and keeps its download
	 * state.
	 */
	public void insertChapters(List<ChapterItem> chapters) {
		db.beginTransaction();
		try {
			for (ChapterItem item : chapters) {
				ContentValues values = item.toContentValues();
				values.remove("IsDownloaded");
				values.remove("CachedSize");
				if (db.update("chapter", values, "ChapterId=?", new String[] { String.valueOf(item.chapterId) }) == 0)
					db.insert("chapter", null, item.toContentValues());
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void updateChapters(List<ChapterItem> chapters) {
		db.beginTransaction();
		try {
			for (ChapterItem item : chapters)
				db.update("chapter", item.toContentValues(), "ChapterId=?", new String[] { String.valueOf(item.chapterId) });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Download state of a chapter (0 not downloaded, 1 downloaded, 2 downloaded VIP chapter)
	 * and the size of its cached file.
	 */
	public void updateChapterStatus(int chapterId, int isDownloaded, long cachedSize) {
		ContentValues values = new ContentValues();
		values.put("IsDownloaded", isDownloaded);
		values.put("CachedSize", cachedSize);
		db.update("chapter", values, "ChapterId=?", new String[] { String.valueOf(chapterId) });
	}

	public void markDownloaded(int chapterId, int isDownloaded) {
		ContentValues values = new ContentValues();
		values.put("IsDownloaded", isDownloaded);
		db.update("chapter", values, "ChapterId=?", new String[] { String.valueOf(chapterId) });
	}

	// ---- volumes ----

	public ArrayList<VolumeInfo> getTags() {
		ArrayList<VolumeInfo> list = new ArrayList<VolumeInfo>();
		Cursor cursor = db.query("volume", null, null, null, null, null, "rowid");
		while (cursor.moveToNext()) {
			VolumeInfo volume = new VolumeInfo();
			volume.volumeCode = cursor.getString(0);
			volume.volumeName = cursor.getString(1);
			list.add(volume);
		}
		cursor.close();
		return list;
	}

	/**
	 * The unit (a group of chapters sold together) with this id: the name of the volume its first
	 * chapter is in and its number of chapters; null when no chapter has the unit.
	 */
	public ChapterSummary getChapterSummary(long unitId) {
		ChapterSummary summary = null;
		Cursor cursor = db.rawQuery("SELECT v.VolumeName, COUNT(*), MIN(c.ChapterId) FROM chapter c LEFT JOIN volume v ON v.VolumeCode = c.VolumeCode WHERE c.UnitId = ? GROUP BY c.UnitId", new String[] { String.valueOf(unitId) });
		if (cursor.moveToFirst()) {
			summary = new ChapterSummary();
			summary.title = cursor.getString(0) == null ? "" : cursor.getString(0);
			summary.count = cursor.getInt(1);
		}
		cursor.close();
		return summary;
	}

	public void insertVolumes(List<VolumeInfo> volumes) {
		for (VolumeInfo volume : volumes) {
			ContentValues values = new ContentValues();
			values.put("VolumeCode", volume.volumeCode);
			values.put("VolumeName", volume.volumeName);
			db.insertWithOnConflict("volume", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	// ---- contents ----

	/**
	 * Keeps the chapter's text, replacing an earlier one.
	 */
	public void saveContent(int chapterId, String content) {
		ContentValues values = new ContentValues();
		values.put("Content", content);
		if (db.update("content", values, "ChapterId=?", new String[] { String.valueOf(chapterId) }) == 0) {
			values.put("ChapterId", chapterId);
			db.insert("content", null, values);
		}
	}

	private Cursor content(int chapterId, String column) {
		return db.query("content", new String[] { column }, "ChapterId=?", new String[] { String.valueOf(chapterId) }, null, null, null);
	}

	/**
	 * The saved text of the chapter, or null.
	 */
	public String getChapterText(int chapterId) {
		String text = null;
		Cursor cursor = content(chapterId, "Content");
		if (cursor.moveToFirst())
			text = cursor.getString(0);
		cursor.close();
		return text;
	}

	/**
	 * The key block saved with a VIP chapter's content, or null.
	 */
	public byte[] getChapterBytes(int chapterId) {
		byte[] data = null;
		Cursor cursor = content(chapterId, "KeyData");
		if (cursor.moveToFirst())
			data = cursor.getBlob(0);
		cursor.close();
		return data;
	}

	/**
	 * The encrypted content saved for a VIP chapter, or null.
	 */
	public byte[] getChapterData(int chapterId) {
		byte[] data = null;
		Cursor cursor = content(chapterId, "Data");
		if (cursor.moveToFirst())
			data = cursor.getBlob(0);
		cursor.close();
		return data;
	}
}
