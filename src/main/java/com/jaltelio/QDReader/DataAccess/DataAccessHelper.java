package com.jaltelio.QDReader.DataAccess;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.jaltelio.QDReader.FormatUtils.StringUtil;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.BookmarkItem;
import com.jaltelio.QDReader.model.CategoryRecord;
import com.jaltelio.QDReader.model.PageIndex;
import com.jaltelio.QDReader.model.Setting;
import com.jaltelio.QDReader.model.ShareAccount;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The app's stored data (settings, users, books, categories, search history …), read and written
 * through the app's content provider at content://<package>/<table>.
 */
public final class DataAccessHelper {
	private final ContentResolver resolver;
	private final String authority;

	public DataAccessHelper(Context context) {
		this.resolver = context.getContentResolver();
		this.authority = context.getPackageName();
	}

	private Uri uri(String table) {
		return Uri.parse("content://" + authority + "/" + table);
	}

	/** The apps installed on the device (package name and version code). */
	public ArrayList<com.jaltelio.QDReader.cpa.AppInfo> getInstalledApps() {
		ArrayList<com.jaltelio.QDReader.cpa.AppInfo> apps = new ArrayList<com.jaltelio.QDReader.cpa.AppInfo>();
		List<android.content.pm.PackageInfo> packages = com.jaltelio.QDReader.ui.BaseApplication.getInstance().getPackageManager().getInstalledPackages(0);
		for (android.content.pm.PackageInfo info : packages)
			apps.add(new com.jaltelio.QDReader.cpa.AppInfo(info.packageName, info.versionCode));
		return apps;
	}

	// ---- settings ----

	/**
	 * The stored setting, or null when key was never set.
	 */
	public Setting getSetting(String key) {
		Setting setting = null;
		Cursor cursor = resolver.query(uri("setting"), null, "Key=?", new String[] { key }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				setting = new Setting();
				setting.key = cursor.getString(cursor.getColumnIndex("Key"));
				setting.value = cursor.getString(cursor.getColumnIndex("Value"));
			}
			cursor.close();
		}
		return setting;
	}

	/**
	 * Stores value under key, replacing an earlier value.
	 */
	public void setSetting(String key, String value) {
		ContentValues values = new ContentValues();
		values.put("Value", value);
		if (resolver.update(uri("setting"), values, "Key=?", new String[] { key }) == 0) {
			values.put("Key", key);
			resolver.insert(uri("setting"), values);
		}
	}

	public ArrayList<Setting> getSettings() {
		ArrayList<Setting> list = new ArrayList<Setting>();
		Cursor cursor = resolver.query(uri("setting"), null, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Setting setting = new Setting();
				setting.key = cursor.getString(cursor.getColumnIndex("Key"));
				setting.value = cursor.getString(cursor.getColumnIndex("Value"));
				list.add(setting);
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * Removes every setting, so each one reads its default again.
	 */
	public void clear() {
		resolver.delete(uri("setting"), null, null);
	}

	/**
	 * Removes one setting, so it reads its default again.
	 */
	public void removeSetting(String key) {
		resolver.delete(uri("setting"), "Key=?", new String[] { key });
	}

	// ---- per-user settings and login ----

	public String getUserSetting(long userId, String key) {
		return getUserValue(String.valueOf(userId), key);
	}

	private String getUserValue(String userKey, String key) {
		return firstString("usersetting", "Value", "UserId=? and Key=?", userKey, key);
	}

	/** The column's value in the first row that matches, or null. */
	private String firstString(String table, String column, String selection, String... args) {
		String value = null;
		Cursor cursor = resolver.query(uri(table), new String[] { column }, selection, args, null);
		if (cursor != null) {
			if (cursor.moveToFirst())
				value = cursor.getString(0);
			cursor.close();
		}
		return value;
	}

	public void setUserSetting(long userId, String key, String value) {
		ContentValues values = new ContentValues();
		values.put("Value", value);
		String[] args = new String[] { String.valueOf(userId), key };
		if (resolver.update(uri("usersetting"), values, "UserId=? and Key=?", args) == 0) {
			values.put("UserId", args[0]);
			values.put("Key", key);
			resolver.insert(uri("usersetting"), values);
		}
	}

	/**
	 * The key of the user's last finished shelf sync, "" before the first one.
	 */
	public String getSyncKey(long userId) {
		String key = getUserSetting(userId, "SyncKey");
		return key == null ? "" : key;
	}

	/**
	 * Records that the user's shelf sync finished now.
	 */
	public void updateSyncState(long userId) {
		setUserSetting(userId, "SyncKey", String.valueOf(System.currentTimeMillis()));
	}

	/**
	 * The user's shelf group names from the server, comma separated.
	 */
	public void setFavoriteCategories(long userId, String categories) {
		setUserSetting(userId, "FavoriteCategories", categories);
	}

	/**
	 * The shelf group names saved by setFavoriteCategories for the user with that key (the user
	 * id as text), or null.
	 */
	public String getSavedGroups(String userKey) {
		return getUserValue(userKey, "FavoriteCategories");
	}

	/**
	 * Remembers the user's login tokens; a second login of the same user replaces them.
	 */
	public void saveLogin(long userId, String userToken, String cmfuToken) {
		ContentValues values = new ContentValues();
		values.put("UserToken", userToken);
		values.put("CmfuToken", cmfuToken);
		values.put("LoginTime", System.currentTimeMillis());
		if (resolver.update(uri("user"), values, "UserId=?", new String[] { String.valueOf(userId) }) == 0) {
			values.put("UserId", userId);
			resolver.insert(uri("user"), values);
		}
	}

	/**
	 * The users who have logged in here (their stored user records), last login first; records
	 * that no longer parse are left out.
	 */
	public ArrayList<com.jaltelio.QDReader.model.UserToken> getUserList() {
		ArrayList<com.jaltelio.QDReader.model.UserToken> list = new ArrayList<com.jaltelio.QDReader.model.UserToken>();
		Cursor cursor = resolver.query(uri("user"), new String[] { "UserToken" }, null, null, "LoginTime desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				try {
					com.jaltelio.QDReader.model.UserToken user = com.jaltelio.QDReader.model.UserToken.parse(cursor.getString(0));
					if (user != null)
						list.add(user);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * The cmfuToken saved with the user's last login, or null.
	 */
	public String getLoginCmfuToken(long userId) {
		return firstString("user", "CmfuToken", "UserId=?", String.valueOf(userId));
	}

	/**
	 * Forgets the user's login and the user's own settings.
	 */
	public void deleteUser(long userId) {
		String[] args = new String[] { String.valueOf(userId) };
		resolver.delete(uri("user"), "UserId=?", args);
		resolver.delete(uri("usersetting"), "UserId=?", args);
	}

	/**
	 * The user's weibo sharing tokens; a token never stored is null with expiry 0.
	 */
	public ShareAccount getShareAccount(long userId) {
		ShareAccount account = new ShareAccount();
		account.sinaToken = getUserSetting(userId, "SinaToken");
		account.sinaExpireTime = parseLong(getUserSetting(userId, "SinaExpireTime"));
		account.tencentToken = getUserSetting(userId, "TencentToken");
		account.tencentExpireTime = parseLong(getUserSetting(userId, "TencentExpireTime"));
		return account;
	}

	private static long parseLong(String value) {
		try {
			return value == null ? 0 : Long.parseLong(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// ---- books ----

	private ArrayList<BookItem> books(String selection, String[] args, String order) {
		ArrayList<BookItem> list = new ArrayList<BookItem>();
		Cursor cursor = resolver.query(uri("book"), null, selection, args, order);
		if (cursor != null) {
			while (cursor.moveToNext())
				list.add(BookItem.fromCursor(cursor));
			cursor.close();
		}
		return list;
	}

	private BookItem firstBook(String selection, String[] args) {
		ArrayList<BookItem> list = books(selection, args, null);
		return list.size() > 0 ? list.get(0) : null;
	}

	/**
	 * The book with that local id, or null.
	 */
	public BookItem getBook(int bookId) {
		return firstBook("BookId=?", new String[] { String.valueOf(bookId) });
	}

	/**
	 * The store book with that QD id on the shelf of userId, or null.
	 */
	public BookItem getBook(int qdBookId, long userId) {
		return firstBook("QDBookId=? and QDUserId=?", new String[] { String.valueOf(qdBookId), String.valueOf(userId) });
	}

	/**
	 * A store book with that QD id on any user's shelf, or null.
	 */
	public BookItem findBook(int qdBookId) {
		return firstBook("QDBookId=?", new String[] { String.valueOf(qdBookId) });
	}

	public BookItem getBookByPath(String path) {
		return firstBook("FilePath=?", new String[] { path });
	}

	public boolean hasBook(String path) {
		return getBookByPath(path) != null;
	}

	/**
	 * Books matching where, which may end in "order by …" and "limit …". userId -1 takes every
	 * user's books, any other value only that user's.
	 */
	public ArrayList<BookItem> queryBooks(String where, long userId) {
		if (userId == -1)
			return books(where, null, null);
		return books("QDUserId=? and " + where, new String[] { String.valueOf(userId) }, null);
	}

	/**
	 * The user's books and the local books (QDUserId 0), last read first.
	 */
	public ArrayList<BookItem> queryShelfBooks(long userId) {
		return books("(QDUserId=? or QDUserId=0)", new String[] { String.valueOf(userId) }, "LastReadTime desc");
	}

	/**
	 * All books, last read first.
	 */
	public ArrayList<BookItem> getBooks() {
		return books(null, null, "LastReadTime desc");
	}

	/**
	 * Books of userId with update notification on, last read first.
	 */
	public ArrayList<BookItem> queryNotifyBooks(long userId) {
		return books("QDUserId=? and UpdateNotify=1", new String[] { String.valueOf(userId) }, "LastReadTime desc");
	}

	/**
	 * Store books whose detail page was shown or that a shake found, last first.
	 */
	public ArrayList<BookItem> getRecentBooks() {
		ArrayList<BookItem> list = new ArrayList<BookItem>();
		Cursor cursor = resolver.query(uri("readrecord"), null, null, null, "ReadTime desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				BookItem book = new BookItem();
				book.qdBookId = cursor.getInt(cursor.getColumnIndex("QDBookId"));
				book.bookName = cursor.getString(cursor.getColumnIndex("BookName"));
				book.author = cursor.getString(cursor.getColumnIndex("Author"));
				book.bookStatus = cursor.getString(cursor.getColumnIndex("BookStatus"));
				book.bookType = "qd";
				list.add(book);
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * Records that the detail page of a store book was shown; one row per book, the latest time kept.
	 */
	public void recordBookRead(int qdBookId, String bookName, String author, String categoryName,
			String subCategoryName, int isVip, long time) {
		ContentValues values = new ContentValues();
		values.put("BookName", bookName);
		values.put("Author", author);
		values.put("CategoryName", categoryName);
		values.put("SubCategoryName", subCategoryName);
		values.put("IsVip", isVip);
		putRecord(qdBookId, values, time);
	}

	/**
	 * Records a book that a shake found; one row per book, the latest time kept.
	 */
	public void insertRecord(long bookId, String bookName, String authorName, String categoryName,
			String recommendReason, String bookStatus, long time) {
		ContentValues values = new ContentValues();
		values.put("BookName", bookName);
		values.put("Author", authorName);
		values.put("CategoryName", categoryName);
		values.put("RecommendReason", recommendReason);
		values.put("BookStatus", bookStatus);
		putRecord((int) bookId, values, time);
	}

	private void putRecord(int qdBookId, ContentValues values, long time) {
		values.put("ReadTime", time);
		String[] args = new String[] { String.valueOf(qdBookId) };
		if (resolver.update(uri("readrecord"), values, "QDBookId=?", args) == 0) {
			values.put("QDBookId", qdBookId);
			resolver.insert(uri("readrecord"), values);
		}
	}

	/**
	 * Turns the update notification of the store book on (1) or off (0).
	 */
	public void setUpdateNotify(int qdBookId, int updateNotify) {
		ContentValues values = new ContentValues();
		values.put("UpdateNotify", updateNotify);
		resolver.update(uri("book"), values, "QDBookId=?", new String[] { String.valueOf(qdBookId) });
	}

	public HashSet<Integer> getExistingBookIds(long userId) {
		HashSet<Integer> ids = new HashSet<Integer>();
		Cursor cursor = resolver.query(uri("book"), new String[] { "QDBookId" }, "QDUserId=? and Type='qd'",
				new String[] { String.valueOf(userId) }, null);
		if (cursor != null) {
			while (cursor.moveToNext())
				ids.add(cursor.getInt(0));
			cursor.close();
		}
		return ids;
	}

	/**
	 * Stores the book: a book with the id of a stored row replaces that row's fields, any other
	 * book is added and gets its id (book.bookId) from the store. Name and author are kept in
	 * pinyin too, for sorting.
	 */
	public void saveBook(BookItem book) {
		ContentValues values = book.toContentValues();
		values.put("BookNamePinyin", StringUtil.toPinyin(book.bookName));
		values.put("AuthorPinyin", StringUtil.toPinyin(book.author));
		if (book.bookId > 0 && resolver.update(uri("book"), values, "BookId=?", new String[] { String.valueOf(book.bookId) }) > 0)
			return;
		Uri row = resolver.insert(uri("book"), values);
		if (row != null)
			book.bookId = Integer.parseInt(row.getLastPathSegment());
	}

	/**
	 * Sets the newest chapter known for the user's copy of the book; hasNew 1 marks it as new.
	 */
	public void updateLastChapter(int qdBookId, int chapterId, long chapterTime, String chapterName, int hasNew, long userId) {
		ContentValues values = new ContentValues();
		values.put("LocalLastChapterId", chapterId);
		values.put("LocalLastChapterTime", chapterTime);
		values.put("LocalLastChapterName", chapterName);
		values.put("HasNewChapter", hasNew);
		resolver.update(uri("book"), values, "QDBookId=? and QDUserId=?", new String[] { String.valueOf(qdBookId), String.valueOf(userId) });
	}

	/**
	 * Keeps the ids of the book's sale units (comma separated) for the user's copy.
	 */
	public void updateUnitIds(int qdBookId, String unitIds, long userId) {
		ContentValues values = new ContentValues();
		values.put("UnitIds", unitIds);
		resolver.update(uri("book"), values, "QDBookId=? and QDUserId=?", new String[] { String.valueOf(qdBookId), String.valueOf(userId) });
	}

	/**
	 * Reading position of a book: chapter, offset and page, the progress, the number of chapters
	 * after the current one and the chapter's name; the book counts as read now.
	 */
	public void saveReadProgress(int bookId, int position, int position2, int position3, float progress, int unreadChapters, String chapterName) {
		ContentValues values = new ContentValues();
		values.put("Position", position);
		values.put("Position2", position2);
		values.put("Position3", position3);
		values.put("Progress", progress);
		values.put("UnreadChapters", unreadChapters);
		values.put("LastReadChapterName", chapterName);
		values.put("LastReadTime", System.currentTimeMillis());
		resolver.update(uri("book"), values, "BookId=?", new String[] { String.valueOf(bookId) });
	}

	/**
	 * Turns automatic buying of new VIP chapters of the store book on (1) or off (0).
	 */
	public void setAutoBuy(int qdBookId, int autoBuy) {
		ContentValues values = new ContentValues();
		values.put("AutoBuy", autoBuy);
		resolver.update(uri("book"), values, "QDBookId=?", new String[] { String.valueOf(qdBookId) });
	}

	/**
	 * 1 when new VIP chapters of the store book are bought automatically, else 0.
	 */
	public int getAutoBuy(int qdBookId) {
		int autoBuy = 0;
		Cursor cursor = resolver.query(uri("book"), new String[] { "AutoBuy" }, "QDBookId=? and AutoBuy=1",
				new String[] { String.valueOf(qdBookId) }, null);
		if (cursor != null) {
			if (cursor.moveToFirst())
				autoBuy = cursor.getInt(0);
			cursor.close();
		}
		return autoBuy;
	}

	/**
	 * Fills the pinyin sort keys of every book again from its name and author.
	 */
	public void resetCache() {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		Cursor cursor = resolver.query(uri("book"), new String[] { "BookId", "BookName", "Author" }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ops.add(ContentProviderOperation.newUpdate(uri("book"))
						.withValue("BookNamePinyin", StringUtil.toPinyin(cursor.getString(1)))
						.withValue("AuthorPinyin", StringUtil.toPinyin(cursor.getString(2)))
						.withSelection("BookId=?", new String[] { String.valueOf(cursor.getInt(0)) }).build());
			}
			cursor.close();
		}
		apply(ops);
	}

	// ---- categories ----

	private ArrayList<CategoryRecord> categories(int type) {
		ArrayList<CategoryRecord> list = new ArrayList<CategoryRecord>();
		Cursor cursor = resolver.query(uri("category"), null, null, null, "ShowOrder, Id");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				CategoryRecord record = new CategoryRecord();
				record.id = cursor.getInt(cursor.getColumnIndex("Id"));
				record.createTime = cursor.getLong(cursor.getColumnIndex("CreateTime"));
				record.name = cursor.getString(cursor.getColumnIndex("Name"));
				record.expand = cursor.getInt(cursor.getColumnIndex("Expand"));
				record.showOrder = cursor.getInt(cursor.getColumnIndex("ShowOrder"));
				record.type = type;
				list.add(record);
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * The user's shelf groups in their saved order.
	 */
	public ArrayList<CategoryRecord> loadCategories() {
		return categories(0);
	}

	/**
	 * The same groups as groups of local files (type 1).
	 */
	public ArrayList<CategoryRecord> getLocalBooks() {
		return categories(1);
	}

	/**
	 * Adds a group after the existing ones; record.id is set to its new id.
	 */
	public void insert(CategoryRecord record) {
		ContentValues values = record.toContentValues();
		values.remove("Id");
		values.put("ShowOrder", categories(0).size());
		Uri row = resolver.insert(uri("category"), values);
		if (row != null)
			record.id = Integer.parseInt(row.getLastPathSegment());
	}

	/**
	 * Stores the group's name under its id.
	 */
	public void update(CategoryRecord record) {
		ContentValues values = new ContentValues();
		values.put("Name", record.name);
		resolver.update(uri("category"), values, "Id=?", new String[] { String.valueOf(record.id) });
	}

	/**
	 * Removes the group; its books go back to the default group 0.
	 */
	public void delete(int categoryId) {
		String[] args = new String[] { String.valueOf(categoryId) };
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		ops.add(ContentProviderOperation.newUpdate(uri("book")).withValue("CategoryId", 0).withSelection("CategoryId=?", args).build());
		ops.add(ContentProviderOperation.newDelete(uri("category")).withSelection("Id=?", args).build());
		apply(ops);
	}

	// ---- batches ----

	/**
	 * Applies all operations in one transaction; when one fails none is kept.
	 */
	public boolean applyBatch(List<DbOperation> operations) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		for (DbOperation operation : operations)
			ops.add(operation.toProviderOperation());
		return apply(ops);
	}

	private boolean apply(ArrayList<ContentProviderOperation> ops) {
		if (ops.size() == 0)
			return true;
		try {
			resolver.applyBatch(authority, ops);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	// ---- bundled books ----

	public List<PageIndex> getPageIndexes() {
		ArrayList<PageIndex> list = new ArrayList<PageIndex>();
		Cursor cursor = resolver.query(uri("pageindex"), null, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				PageIndex index = new PageIndex();
				index.bookId = cursor.getInt(0);
				list.add(index);
			}
			cursor.close();
		}
		return list;
	}

	public void addPageIndex(PageIndex index) {
		ContentValues values = new ContentValues();
		values.put("BookId", index.bookId);
		resolver.insert(uri("pageindex"), values);
	}

	// ---- bookmarks ----

	/**
	 * The purchase record of a book for userId: text = ids of its bought chapters (buyedchapterlist)
	 * joined by ",", value = the book's lease expiry time. Null when the book is not stored.
	 */
	public com.jaltelio.QDReader.FormatUtils.ReadRecord getReadRecord(int qdBookId, long userId) {
		BookItem book = getBook(qdBookId, userId);
		if (book == null)
			return null;
		StringBuilder ids = new StringBuilder();
		Cursor cursor = resolver.query(uri("buyedchapterlist"), new String[] { "ChapterId" }, "qdbookid=? and qduserId=?",
				new String[] { String.valueOf(qdBookId), String.valueOf(userId) }, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				if (ids.length() > 0)
					ids.append(",");
				ids.append(cursor.getInt(0));
			}
			cursor.close();
		}
		com.jaltelio.QDReader.FormatUtils.ReadRecord record = new com.jaltelio.QDReader.FormatUtils.ReadRecord();
		record.value = book.leaseExpiredTime;
		record.text = ids.toString();
		return record;
	}

	/** The stored chapter names of a txt book (txtchapter), in chapter order. */
	public ArrayList<String> getTxtChapterNames(int bookId) {
		ArrayList<String> names = new ArrayList<String>();
		Cursor cursor = resolver.query(uri("txtchapter"), new String[] { "ChapterName" }, "BookId=?", new String[] { String.valueOf(bookId) }, "ChapterIndex");
		if (cursor != null) {
			while (cursor.moveToNext())
				names.add(cursor.getString(0));
			cursor.close();
		}
		return names;
	}

	/** Replaces the stored chapter names of a txt book; a name's position is its chapter index. */
	public void saveTxtChapters(int bookId, String[] names) {
		resolver.delete(uri("txtchapter"), "BookId=?", new String[] { String.valueOf(bookId) });
		for (int i = 0; i < names.length; i++) {
			ContentValues values = new ContentValues();
			values.put("BookId", bookId);
			values.put("ChapterIndex", i);
			values.put("ChapterName", names[i]);
			values.put("Position", i);
			resolver.insert(uri("txtchapter"), values);
		}
	}

	public void deleteBookmark(int bookmarkId) {
		resolver.delete(uri("bookmark"), "Id=?", new String[] { String.valueOf(bookmarkId) });
	}

	public void deleteBookmarks(int bookId) {
		resolver.delete(uri("bookmark"), "BookId=?", new String[] { String.valueOf(bookId) });
	}

	public void addBookmark(BookmarkItem bookmark) {
		ContentValues values = new ContentValues();
		values.put("BookId", bookmark.bookId);
		values.put("Position", bookmark.chapterIndex);
		values.put("Position2", bookmark.offset);
		values.put("Progress", bookmark.progress);
		values.put("Description", bookmark.chapterName);
		values.put("CreateTime", bookmark.createTime);
		Uri row = resolver.insert(uri("bookmark"), values);
		if (row != null)
			bookmark.id = Integer.parseInt(row.getLastPathSegment());
	}

	/**
	 * The book's bookmarks, newest first.
	 */
	public ArrayList<BookmarkItem> getBookmarks(int bookId) {
		ArrayList<BookmarkItem> list = new ArrayList<BookmarkItem>();
		Cursor cursor = resolver.query(uri("bookmark"), null, "BookId=?", new String[] { String.valueOf(bookId) }, "CreateTime desc, Id desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				BookmarkItem bookmark = new BookmarkItem();
				bookmark.id = cursor.getInt(cursor.getColumnIndex("Id"));
				bookmark.bookId = bookId;
				bookmark.chapterIndex = cursor.getInt(cursor.getColumnIndex("Position"));
				bookmark.offset = cursor.getInt(cursor.getColumnIndex("Position2"));
				bookmark.progress = cursor.getFloat(cursor.getColumnIndex("Progress"));
				bookmark.chapterName = cursor.getString(cursor.getColumnIndex("Description"));
				bookmark.createTime = cursor.getLong(cursor.getColumnIndex("CreateTime"));
				list.add(bookmark);
			}
			cursor.close();
		}
		return list;
	}

	// ---- search history and messages ----

	/**
	 * Searched words, newest first.
	 */
	public String[] getSearchHistory() {
		ArrayList<String> words = new ArrayList<String>();
		Cursor cursor = resolver.query(uri("searchhistory"), new String[] { "Keyword" }, null, null, "SearchTime desc");
		if (cursor != null) {
			while (cursor.moveToNext())
				words.add(cursor.getString(0));
			cursor.close();
		}
		return words.toArray(new String[words.size()]);
	}

	public void saveSearchHistory(String keyword) {
		ContentValues values = new ContentValues();
		values.put("SearchTime", System.currentTimeMillis());
		if (resolver.update(uri("searchhistory"), values, "Keyword=?", new String[] { keyword }) == 0) {
			values.put("Keyword", keyword);
			resolver.insert(uri("searchhistory"), values);
		}
	}

	public void clearSearchHistory() {
		resolver.delete(uri("searchhistory"), null, null);
	}

	/**
	 * Stored messages, newest first.
	 */
	public ArrayList<com.jaltelio.QDReader.model.MessageItem> getMessages() {
		ArrayList<com.jaltelio.QDReader.model.MessageItem> list = new ArrayList<com.jaltelio.QDReader.model.MessageItem>();
		Cursor cursor = resolver.query(uri("message"), new String[] { "Id", "Content", "Time" }, null, null, "Time desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				com.jaltelio.QDReader.model.MessageItem item = new com.jaltelio.QDReader.model.MessageItem();
				item.id = cursor.getInt(0);
				item.content = cursor.getString(1);
				item.time = cursor.getLong(2);
				list.add(item);
			}
			cursor.close();
		}
		return list;
	}

	public void deleteMessage(int messageId) {
		resolver.delete(uri("message"), "Id=?", new String[] { String.valueOf(messageId) });
	}
}
