/*
 * Maps a shelf book between its Java fields and a row of the book table. toContentValues writes
 * the stored fields under their column names for an insert or update, and fromCursor reads them
 * back from a query row. Several column names differ from the field names, so a new stored field
 * must be added to both methods under the same column name. bookKey, isShortcut, progressText and
 * lastReadText are not passed through either method.
 */
package com.jaltelio.QDReader.model;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * One row of the book table: a book on the shelf, either a local file (bookType "txt", "umd",
 * "epub", "chm") or a book of the store (bookType "qd", keyed by qdBookId and userId). status -1
 * marks a book taken over from the server shelf and not downloaded yet.
 */
public class BookItem {
	/**
	 * Row id of the table; 0 on a book not stored yet, which toContentValues leaves out.
	 */
	public int bookId;
	public int qdBookId;
	/**
	 * Stored as QDUserId; with qdBookId it identifies a store book for one account.
	 */
	public long userId;
	public String bookName;
	public String author;
	/**
	 * Stored in column Type.
	 */
	public String bookType;
	public String filePath;
	public long fileSize;
	public String coverPath;
	public int source;
	/**
	 * The -1 marker is kept as is in column Status.
	 */
	public int status;
	public String bookStatus;
	public int categoryId;
	public int sortOrder;
	/**
	 * Stored as AddedTime.
	 */
	public long addTime;
	/**
	 * Stored as LastReadTime, not under its own name.
	 */
	public long lastOpenTime;
	public int readState;
	/**
	 * Position, Position2 and Position3 hold position, offset and page, in that order.
	 */
	public int position;
	public int offset;
	/**
	 * Starts at 1, and stays 1 when fromCursor reads a row without Position3.
	 */
	public int page = 1;
	/**
	 * Stored as a float in column Progress.
	 */
	public float progress;
	public int downloadedCount;
	public int openCount;
	public int totalCount;
	public int lastChapterId;
	public String lastChapterName;
	public long lastChapterTime;
	public int lastVipChapterId;
	public String lastVipChapterName;
	public long lastVipChapterTime;
	public int updateChapterId;
	public long updateChapterTime;
	public int updateNotify;
	public String signStatus;
	public int canPraise;
	public int enableUnitLease;
	public int enableUnitBuy;
	/**
	 * Stored in column BookFrom.
	 */
	public String from;
	public int rpId;
	/**
	 * Stored in column LastRentExpiredTime.
	 */
	public long leaseExpiredTime;
	/**
	 * Neither toContentValues nor fromCursor writes or reads this field, so it keeps whatever the
	 * caller sets.
	 */
	public long bookKey;
	/**
	 * Neither toContentValues nor fromCursor writes or reads this field.
	 */
	public int isShortcut;
	public String lastReadChapterName;
	/** Shelf texts made from the stored fields for display; not stored. */
	public String progressText;
	/**
	 * Like progressText, made for display and not passed through either method.
	 */
	public String lastReadText;

	/**
	 * Every stored field by its column name; BookId only when set, so that an insert of a new
	 * book gets the next id.
	 */
	public final ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		// A bookId of 0 or below is left out, so for example a fresh BookItem inserted with these
		// values leaves the id to the table.
		if (bookId > 0)
			values.put("BookId", bookId);
		values.put("QDBookId", qdBookId);
		// userId goes to QDUserId, one of several fields whose column name differs from the field
		// name.
		values.put("QDUserId", userId);
		values.put("BookName", bookName);
		values.put("Author", author);
		values.put("Type", bookType);
		values.put("FilePath", filePath);
		values.put("FileSize", fileSize);
		values.put("CoverPath", coverPath);
		values.put("Source", source);
		values.put("Status", status);
		values.put("BookStatus", bookStatus);
		values.put("CategoryId", categoryId);
		values.put("SortOrder", sortOrder);
		values.put("AddedTime", addTime);
		values.put("LastReadTime", lastOpenTime);
		values.put("ReadState", readState);
		values.put("Position", position);
		// offset goes to Position2 and page to Position3; fromCursor reads the same columns back.
		values.put("Position2", offset);
		values.put("Position3", page);
		values.put("Progress", progress);
		values.put("DownloadedCount", downloadedCount);
		values.put("OpenCount", openCount);
		values.put("TotalCount", totalCount);
		values.put("LocalLastChapterId", lastChapterId);
		values.put("LocalLastChapterName", lastChapterName);
		values.put("LocalLastChapterTime", lastChapterTime);
		values.put("LocalLastVipChapterId", lastVipChapterId);
		values.put("LocalLastVipChapterName", lastVipChapterName);
		values.put("LocalLastVipChapterTime", lastVipChapterTime);
		values.put("UpdateChapterId", updateChapterId);
		values.put("UpdateChapterTime", updateChapterTime);
		values.put("UpdateNotify", updateNotify);
		values.put("SignStatus", signStatus);
		// canPraise goes to IsCanPraise, enableUnitLease and enableUnitBuy to EnableBookUnitLease
		// and EnableBookUnitBuy.
		values.put("IsCanPraise", canPraise);
		values.put("EnableBookUnitLease", enableUnitLease);
		values.put("EnableBookUnitBuy", enableUnitBuy);
		values.put("BookFrom", from);
		values.put("RpId", rpId);
		values.put("LastRentExpiredTime", leaseExpiredTime);
		values.put("LastReadChapterName", lastReadChapterName);
		return values;
	}

	/**
	 * The book at the cursor's current row; columns the row lacks keep their defaults.
	 */
	public static BookItem fromCursor(Cursor cursor) {
		// Starts from field defaults, so page is 1 and everything else 0 or null until a column
		// overrides it.
		BookItem book = new BookItem();
		int i;
		// getColumnIndex answers -1 for a column the query did not select, so a query of a few
		// columns fills only those fields.
		if ((i = cursor.getColumnIndex("BookId")) >= 0)
			book.bookId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex("QDBookId")) >= 0)
			book.qdBookId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex("QDUserId")) >= 0)
			book.userId = cursor.getLong(i);
		if ((i = cursor.getColumnIndex("BookName")) >= 0)
			book.bookName = cursor.getString(i);
		if ((i = cursor.getColumnIndex("Author")) >= 0)
			book.author = cursor.getString(i);
		if ((i = cursor.getColumnIndex("Type")) >= 0)
			book.bookType = cursor.getString(i);
		if ((i = cursor.getColumnIndex("FilePath")) >= 0)
			book.filePath = cursor.getString(i);
		if ((i = cursor.getColumnIndex("FileSize")) >= 0)
			book.fileSize = cursor.getLong(i);
		if ((i = cursor.getColumnIndex("CoverPath")) >= 0)
			book.coverPath = cursor.getString(i);
		if ((i = cursor.getColumnIndex("Source")) >= 0)
			book.source = cursor.getInt(i);
		if ((i = cursor.getColumnIndex("Status")) >= 0)
			book.status = cursor.getInt(i);
		if ((i = cursor.getColumnIndex("BookStatus")) >= 0)
			book.bookStatus = cursor.getString(i);
		if ((i = cursor.getColumnIndex("CategoryId")) >= 0)
			book.categoryId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex("SortOrder")) >= 0)
			book.sortOrder = cursor.getInt(i);
		if ((i = cursor.getColumnIndex("AddedTime")) >= 0)
			book.addTime = cursor.getLong(i);
		if ((i = cursor.getColumnIndex("LastReadTime")) >= 0)
			book.lastOpenTime = cursor.getLong(i);
		if ((i = cursor.getColumnIndex("ReadState")) >= 0)
			book.readState = cursor.getInt(i);
		if ((i = cursor.getColumnIndex("Position")) >= 0)
			book.position = cursor.getInt(i);
		if ((i = cursor.getColumnIndex("Position2")) >= 0)
			book.offset = cursor.getInt(i);
		if ((i = cursor.getColumnIndex("Progress")) >= 0)
			book.progress = cursor.getFloat(i);
		if ((i = cursor.getColumnIndex("DownloadedCount")) >= 0)
			book.downloadedCount = cursor.getInt(i);
		if ((i = cursor.getColumnIndex("OpenCount")) >= 0)
			book.openCount = cursor.getInt(i);
		if ((i = cursor.getColumnIndex("TotalCount")) >= 0)
			book.totalCount = cursor.getInt(i);
		if ((i = cursor.getColumnIndex("LocalLastChapterId")) >= 0)
			book.lastChapterId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex("LocalLastChapterName")) >= 0)
			book.lastChapterName = cursor.getString(i);
		if ((i = cursor.getColumnIndex("LocalLastChapterTime")) >= 0)
			book.lastChapterTime = cursor.getLong(i);
		if ((i = cursor.getColumnIndex("LocalLastVipChapterId")) >= 0)
			book.lastVipChapterId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex("LocalLastVipChapterName")) >= 0)
			book.lastVipChapterName = cursor.getString(i);
		if ((i = cursor.getColumnIndex("LocalLastVipChapterTime")) >= 0)
			book.lastVipChapterTime = cursor.getLong(i);
		if ((i = cursor.getColumnIndex("UpdateChapterId")) >= 0)
			book.updateChapterId = cursor.getInt(i);
		if ((i = cursor.getColumnIndex("UpdateChapterTime")) >= 0)
			book.updateChapterTime = cursor.getLong(i);
		if ((i = cursor.getColumnIndex("UpdateNotify")) >= 0)
			book.updateNotify = cursor.getInt(i);
		if ((i = cursor.getColumnIndex("SignStatus")) >= 0)
			book.signStatus = cursor.getString(i);
		if ((i = cursor.getColumnIndex("IsCanPraise")) >= 0)
			book.canPraise = cursor.getInt(i);
		if ((i = cursor.getColumnIndex("EnableBookUnitLease")) >= 0)
			book.enableUnitLease = cursor.getInt(i);
		if ((i = cursor.getColumnIndex("EnableBookUnitBuy")) >= 0)
			book.enableUnitBuy = cursor.getInt(i);
		if ((i = cursor.getColumnIndex("BookFrom")) >= 0)
			book.from = cursor.getString(i);
		if ((i = cursor.getColumnIndex("RpId")) >= 0)
			book.rpId = cursor.getInt(i);
		// Read late in the method; the order of these reads does not matter because each one sets
		// a different field.
		if ((i = cursor.getColumnIndex("Position3")) >= 0)
			book.page = cursor.getInt(i);
		if ((i = cursor.getColumnIndex("LastRentExpiredTime")) >= 0)
			book.leaseExpiredTime = cursor.getLong(i);
		if ((i = cursor.getColumnIndex("LastReadChapterName")) >= 0)
			book.lastReadChapterName = cursor.getString(i);
		// The cursor is neither moved nor closed here; the caller positions and closes it.
		return book;
	}
}
