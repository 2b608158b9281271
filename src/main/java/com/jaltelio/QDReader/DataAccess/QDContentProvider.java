/*
 * Serves the app's SQLite database through the content-provider calls. Each query, insert, update
 * and delete takes its table from the first path segment of the URI, checks it against a fixed
 * set, and passes the rest straight to SQLiteDatabase. DatabaseHelper opens the single database
 * file and builds every table when the file is first created. The provider keeps one helper for
 * its whole lifetime, made in onCreate. applyBatch wraps the inherited batch loop, which calls
 * back into these same methods, in one transaction on that database.
 */
package com.jaltelio.QDReader.DataAccess;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * The app's database behind content://<package>/<table>. A delete on content://<package>/closedb
 * closes the database; the next call opens it again.
 */
public class QDContentProvider extends ContentProvider {
	/**
	 * File name the helper opens; SQLiteOpenHelper creates the file on first open if it does not
	 * exist.
	 */
	static final String DB_NAME = "QDReader.db";
	/**
	 * Stored in the database file. SQLiteOpenHelper runs onCreate only when the file is new, and
	 * onUpgrade only when this number is higher than the stored one. So a schema change in
	 * onCreate reaches an existing database only through a higher version.
	 */
	static final int DB_VERSION = 1;

	/**
	 * The names table() accepts. Matching is exact and case-sensitive, so a URI must spell
	 * BookDeleteLog as written here. Each name also has to be created in onCreate, or a call on it
	 * fails inside SQLite.
	 */
	private static final HashSet<String> TABLES = new HashSet<String>(Arrays.asList(
			"setting", "usersetting", "user", "book", "category", "buyedchapterlist", "txtchapter",
			"BookDeleteLog", "pageindex", "bookmark", "searchhistory", "message", "readrecord"));

	private DatabaseHelper helper;

	static final class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		/**
		 * Runs once, when the database file does not yet exist; the tables have no foreign keys
		 * between them.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE setting (Key TEXT PRIMARY KEY, Value TEXT)");
			// The composite key allows one row per user and key. Inserting a second row for the
			// same pair fails, so SQLiteDatabase.insert returns -1 and the provider's insert
			// returns a null URI.
			db.execSQL("CREATE TABLE usersetting (UserId TEXT, Key TEXT, Value TEXT, PRIMARY KEY (UserId, Key))");
			db.execSQL("CREATE TABLE user (UserId INTEGER PRIMARY KEY, UserToken TEXT, CmfuToken TEXT, LoginTime INTEGER)");
			// AUTOINCREMENT keeps SQLite from reusing the BookId of a deleted row. Columns with a
			// DEFAULT take that value when an insert leaves them out.
			db.execSQL("CREATE TABLE book (BookId INTEGER PRIMARY KEY AUTOINCREMENT, QDBookId INTEGER DEFAULT 0,"
					+ " QDUserId INTEGER DEFAULT 0, BookName TEXT, BookNamePinyin TEXT, Author TEXT, AuthorPinyin TEXT,"
					+ " Type TEXT, FilePath TEXT, FileSize INTEGER DEFAULT 0, CoverPath TEXT, Source INTEGER DEFAULT 0,"
					+ " Status INTEGER DEFAULT 0, BookStatus TEXT, CategoryId INTEGER DEFAULT 0, SortOrder INTEGER DEFAULT 0,"
					+ " AddedTime INTEGER DEFAULT 0, LastReadTime INTEGER DEFAULT 0, ReadState INTEGER DEFAULT 0,"
					+ " Position INTEGER DEFAULT 0, Position2 INTEGER DEFAULT 0, Position3 INTEGER DEFAULT 1,"
					+ " Progress REAL DEFAULT 0, DownloadedCount INTEGER DEFAULT 0, OpenCount INTEGER DEFAULT 0,"
					+ " TotalCount INTEGER DEFAULT 0, LocalLastChapterId INTEGER DEFAULT 0, LocalLastChapterName TEXT,"
					+ " LocalLastChapterTime INTEGER DEFAULT 0, LocalLastVipChapterId INTEGER DEFAULT 0,"
					+ " LocalLastVipChapterName TEXT, LocalLastVipChapterTime INTEGER DEFAULT 0, HasNewChapter INTEGER DEFAULT 0,"
					+ " UpdateChapterId INTEGER DEFAULT 0, UpdateChapterTime INTEGER DEFAULT 0, UpdateNotify INTEGER DEFAULT 0,"
					+ " SignStatus TEXT, IsCanPraise INTEGER DEFAULT 0, EnableBookUnitLease INTEGER DEFAULT 0,"
					+ " EnableBookUnitBuy INTEGER DEFAULT 0, BookFrom TEXT, RpId INTEGER DEFAULT 0, UnitIds TEXT,"
					+ " LastRentExpiredTime INTEGER, AutoBuy INTEGER DEFAULT 0, UnreadChapters INTEGER DEFAULT 0, LastReadChapterName TEXT)");
			db.execSQL("CREATE TABLE category (Id INTEGER PRIMARY KEY AUTOINCREMENT, CreateTime INTEGER, Name TEXT,"
					+ " Expand INTEGER DEFAULT 0, ShowOrder INTEGER DEFAULT 0)");
			db.execSQL("CREATE TABLE buyedchapterlist (qdbookid INTEGER, qduserId INTEGER, ChapterId INTEGER)");
			db.execSQL("CREATE TABLE txtchapter (BookId INTEGER, ChapterIndex INTEGER, ChapterName TEXT, Position INTEGER)");
			db.execSQL("CREATE TABLE BookDeleteLog (QDBookId INTEGER, QDUserId INTEGER, LogTime INTEGER)");
			db.execSQL("CREATE TABLE pageindex (BookId INTEGER PRIMARY KEY)");
			db.execSQL("CREATE TABLE bookmark (Id INTEGER PRIMARY KEY AUTOINCREMENT, BookId INTEGER, Position INTEGER,"
					+ " Position2 INTEGER, Progress REAL, Description TEXT, CreateTime INTEGER)");
			db.execSQL("CREATE TABLE searchhistory (Keyword TEXT PRIMARY KEY, SearchTime INTEGER)");
			db.execSQL("CREATE TABLE message (Id INTEGER PRIMARY KEY AUTOINCREMENT, Content TEXT, Time INTEGER)");
			db.execSQL("CREATE TABLE readrecord (QDBookId INTEGER PRIMARY KEY, BookName TEXT, Author TEXT, CategoryName TEXT,"
					+ " SubCategoryName TEXT, IsVip INTEGER, RecommendReason TEXT, BookStatus TEXT, ReadTime INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	@Override
	public boolean onCreate() {
		// Only builds the helper; the database file is opened lazily by the first
		// getReadableDatabase or getWritableDatabase call.
		helper = new DatabaseHelper(getContext());
		return true;
	}

	private static String table(Uri uri) {
		String name = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
		if (!TABLES.contains(name))
			throw new IllegalArgumentException("Unknown table: " + uri);
		return name;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// No group-by or having clause is used. Selection and selectionArgs go to SQLite as given,
		// and the caller must close the returned Cursor.
		return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = helper.getWritableDatabase().insert(table(uri), null, values);
		return id < 0 ? null : ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Returns the number of rows changed; a null selection changes every row of the table.
		return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Checked before table(), so the closedb URI, which names no table, is not rejected. Only
		// the last segment is compared, and the selection is ignored.
		if ("closedb".equals(uri.getLastPathSegment())) {
			helper.close();
			return 0;
		}
		return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
	}

	/**
	 * The whole batch runs in one transaction: either all operations apply or none.
	 */
	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		// Opened first so the operations join this transaction: super.applyBatch runs them by
		// calling this provider's insert, update and delete, which use the same helper.
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			ContentProviderResult[] results = super.applyBatch(operations);
			// Reached only when no operation threw. If one throws, endTransaction below rolls back
			// every earlier operation of the batch.
			db.setTransactionSuccessful();
			return results;
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}
}
