/*
 * Keeps the bookshelf's book rows, per-book chapter stores and files in step: it adds local files,
 * creates or refreshes online "qd" books from server JSON, syncs chapter lists and the whole
 * shelf, deletes books with their files, imports bundled sample books and opens a book in the
 * matching screen. Every method is static and works through DataAccessHelper for book rows and
 * batched content-provider operations, ChapterDataAccess for each book's per-user chapter and
 * volume store, and ChapterDownloader or importThread for network calls. A qd book is identified
 * by its qdBookId together with a user id; prepareQdBook gives a book with no row for the current
 * user the user id -100, and rebindBook later moves such a copy's files and row to the real user.
 * Int-returning methods report trouble with negative codes and print, rather than rethrow, the
 * exceptions they catch.
 */
package com.jaltelio.QDReader.model;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.jaltelio.QDReader.DataAccess.ChapterDataAccess;
import com.jaltelio.QDReader.DataAccess.DataAccessHelper;
import com.jaltelio.QDReader.DataAccess.DbAction;
import com.jaltelio.QDReader.DataAccess.DbOperation;
import com.jaltelio.QDReader.download.ChapterBuyRequest;
import com.jaltelio.QDReader.download.ChapterDownloader;
import com.jaltelio.QDReader.download.importThread;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.HtmlReadActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.util.AppSettings;
import com.jaltelio.QDReader.FormatUtils.HashUtil;
import com.jaltelio.QDReader.util.SettingsHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BookManager {
	/**
	 * Saves a row for a local file unless one already exists for the path, then returns the stored
	 * row, so a repeated call returns the existing book without duplicating it. The type comes
	 * from the extension checked case-insensitively, with the later checks overriding the first:
	 * "A.EPUB" gives 4, "x.umd" gives 3, and any other name, such as "novel.doc", falls back to 2
	 * and is stored as "txt".
	 */
	public static BookItem addLocalBook(String path, int source, DataAccessHelper dataAccess){
		// 2 = txt, 3 = umd, 4 = epub, 5 = chm
		int type;
		// Each endsWith check lower-cases the path first, so ".UMD", ".Epub" and ".CHM" match as
		// well.
		if(path.toLowerCase().endsWith(".umd"))
			type = 3;
		else
			type = 2;
		if(path.toLowerCase().endsWith(".epub"))
			type = 4;
		if(path.toLowerCase().endsWith(".chm"))
			type = 5;
		
		if(type == 2){
			if(!dataAccess.hasBook(path)){
				BookItem book = new BookItem();
				// The name is everything after the last slash, e.g. "/sdcard/books/a.txt" gives
				// "a.txt"; a path with no slash keeps the whole string because lastIndexOf returns
				// -1 and substring starts at 0.
				book.bookName = path.substring(path.lastIndexOf("/")+1);
				book.coverPath = "";
				book.filePath = path;
				// Only txt books record the real file length; the other types store 0.
				// File.length() is 0 for a missing file, so a txt row can be saved with size 0.
				book.fileSize = new File(book.filePath).length();
				book.position = 0;
				book.offset = 0;
				// The umd and chm branches do not set progress, so those rows keep whatever
				// default BookItem gives the field.
				book.progress = 0;
				book.bookType = "txt";
				book.source = source;
				book.lastOpenTime = System.currentTimeMillis();
				book.author = "";
				dataAccess.saveBook(book);
			}
		}else if(type == 3){
			if(!dataAccess.hasBook(path)){
				BookItem book = new BookItem();
				book.bookName = path.substring(path.lastIndexOf("/")+1);
				book.coverPath = "";
				book.filePath = path;
				book.fileSize = 0;
				book.position = 0;
				book.offset = 0;
				book.source = source;
				book.bookType = "umd";
				book.author = "";
				book.lastOpenTime = System.currentTimeMillis();
				dataAccess.saveBook(book);
			}
		}else if(type == 4){
			if(!dataAccess.hasBook(path)){
				BookItem book = new BookItem();
				book.bookName = path.substring(path.lastIndexOf("/")+1);
				book.coverPath = "";
				book.filePath = path;
				book.fileSize = 0;
				book.position = 0;
				book.offset = 0;
				book.progress = 0;
				book.source = source;
				book.bookType = "epub";
				book.author = "";
				book.lastOpenTime = System.currentTimeMillis();
				dataAccess.saveBook(book);
			}
		}else if(type == 5){
			if(!dataAccess.hasBook(path)){
				BookItem book = new BookItem();
				book.bookName = path.substring(path.lastIndexOf("/")+1);
				book.coverPath = "";
				book.filePath = path;
				book.fileSize = 0;
				book.position = 0;
				book.offset = 0;
				book.source = source;
				book.bookType = "chm";
				book.author = "";
				book.lastOpenTime = System.currentTimeMillis();
				dataAccess.saveBook(book);
			}
		}
		// Looked up again by path so the caller gets the stored row, including fields filled by
		// the database, both for a new book and for one that was already there.
		return dataAccess.getBookByPath(path);
	}
	
	/**
	 * Writes or updates the row of a qd book for the current user, copies a cached cover into the
	 * cover directory, then stores the given chapters and volumes in the book's chapter store.
	 * chapters must not be null (its size is read directly) while volumes may be null; failures
	 * while inserting either list are printed and ignored, so the result is 0 in every case.
	 */
	public static int prepareQdBook(BookItem book, ArrayList volumes, ArrayList chapters, BaseApplication appContext){
		BookItem checkBook = appContext.getDataAccess().getBook(book.qdBookId, appContext.getQdUserId());
		boolean isExist = false;
		if(checkBook == null){
			// The source is forced to 1 only for a book the user does not have yet and only when
			// the new shelf is off; a stored book keeps its source.
			if(!appContext.isNewShelfEnabled()){
				book.source = 1;
			}
		}else
			isExist = true;
	
		book.filePath = appContext.getSettingsHelper().getBookDir()+book.qdBookId+".qd";
		book.bookType = "qd";
		book.lastOpenTime = System.currentTimeMillis();
		
		// An existing row is rebound to the current user; a new one gets -100, the id that
		// rebindBook later moves files away from.
		if(isExist)
			book.userId = appContext.getQdUserId();
		else
			book.userId = -100;
		
		book.status = 0;
					
		String newCoverPath = appContext.getSettingsHelper().getCoverDir()+book.qdBookId+".jpg";
		
		String cUrl = "";
		// Book ids at or above the fixed threshold take their cover from one URL pattern and the
		// rest from another; the URL matters here only because its hash names the cached file.
		if(book.qdBookId>=50000000){
			cUrl = "http://api.reader.example/Yuncheng/GetBookCover.ashx?bookid="+book.qdBookId;
		}else{
			cUrl = "http://image.reader.example/books/"+book.qdBookId+"/"+book.qdBookId+".jpg";
		}
		
		// The cache file is named by the hash of the cover URL, so a cover already fetched into
		// the cache under that name is reused without a network call.
		String code = HashUtil.hash(cUrl.getBytes());
		String cacheDir = appContext.getSettingsHelper().getCacheDir();
		try{
			File file = new File(cacheDir);						
			// The cache directory is created when missing; a failure here is only printed, and the
			// cover copy below is then skipped because the cached file cannot exist.
			if (!file.exists()) {
				file.mkdirs();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		String tmpCoverPath = cacheDir+code;
		File tmpCover = new File(tmpCoverPath);
		if(tmpCover.exists()){
			AppSettings.copyFile(tmpCover, new File(newCoverPath), false);
		}
		// coverPath is set to the target path even when no cached cover was found, so it can point
		// at a file that does not exist yet.
		book.coverPath = newCoverPath;
		
		// A stored book keeps its row: saveBook changes the row whose id it carries.
		if(isExist)
			book.bookId = checkBook.bookId;
		appContext.getDataAccess().saveBook(book);
	
		// The chapter store is opened for book.userId as set above, so a new book's chapters go
		// into the -100 store rather than the current user's.
		ChapterDataAccess cda = ChapterDataAccess.getInstance(appContext, book.qdBookId, book.userId);
		
		try{
			if(chapters.size()>0)
				cda.insertChapters(chapters);
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
			if(volumes != null && volumes.size()>0)
				cda.insertVolumes(volumes);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return 0;
	}
	
	/**
	 * Builds a BookItem from a book-info JSON object and hands it to prepareQdBook. Returns -1
	 * when data is null and otherwise prepareQdBook's result, 0. An existing row for the current
	 * user is reused so its local fields survive; a missing row starts from a new BookItem.
	 */
	public static int updateBookFromJson(int qdBookId, JSONObject data, BaseApplication appContext){
		int result = 0;
		if(data == null)
			result = -1;
		else{
			BookItem book = appContext.getDataAccess().getBook(qdBookId, appContext.getQdUserId());
			if(book == null){
				book = new BookItem();
				if(!appContext.isNewShelfEnabled()){
					book.source = 1;
				}
			}
		
			// qdBookId is taken from the JSON's BookId while the file path below uses the qdBookId
			// argument.
			book.qdBookId = data.optInt("BookId");
			book.bookName = data.optString("BookName");
			book.filePath = appContext.getSettingsHelper().getBookDir()+qdBookId+".qd";
			book.bookType = "qd";
			book.status = 0;
			book.lastOpenTime = System.currentTimeMillis();
						
			book.author = data.optString("Author");
			book.bookStatus = data.optString("BookStatus");
	
			book.lastChapterId = data.optInt("LastChapterId");
			book.lastChapterName = data.optString("LastChapterName");
			book.lastChapterTime = data.optLong("LastChapterTime");
							
			book.lastVipChapterId = data.optInt("LastVipChapterId");
			book.lastVipChapterName = data.optString("LastVipChapterName");
			book.lastVipChapterTime = data.optLong("LastVipChapterTime");
			
			book.signStatus = data.optString("SignStatus");
			
			book.canPraise = data.optInt("IscanPraise");
			
			book.enableUnitLease = data.optInt("EnableBookUnitLease");
			book.enableUnitBuy = data.optInt("EnableBookUnitBuy");
			
			// From and RpId are only assigned when present, so an existing book keeps its old
			// values when the server omits them.
			if(data.has("From"))
				book.from = data.optString("From");
			
			if(data.has("RpId"))
				book.rpId = data.optInt("RpId");
						
			ArrayList chapters = new ArrayList();
			try{
				// Chapters use short keys: c id, n name, v VIP flag, p price, t update time, w
				// word count, vc volume code, ui unit id, pn page index. If an element is not a
				// JSONObject the cast throws, the catch ends parsing, and the chapters read before
				// it are still stored.
				JSONArray array = data.optJSONArray("Chapters");	
				if(array != null && array.length()>0){
					for(int i = 0; i< array.length(); i++){
						JSONObject jsonChapter = (JSONObject)array.opt(i);
						ChapterItem chapter = new ChapterItem();
						chapter.chapterId = jsonChapter.optInt("c");
						chapter.chapterName = jsonChapter.optString("n");
						chapter.isVip = jsonChapter.optInt("v");
						chapter.price = jsonChapter.optInt("p");
						chapter.updateTime = jsonChapter.optLong("t");
						chapter.wordsCount = jsonChapter.optInt("w");
						chapter.volumeCode = jsonChapter.optString("vc");
						chapter.unitId = jsonChapter.optLong("ui");
						chapter.pageIndex = jsonChapter.optInt("pn");
						chapters.add(chapter);
					}
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
			
			ArrayList volumes = new ArrayList();
			// Volumes are read only when the key exists; otherwise an empty list is passed, and
			// prepareQdBook then inserts no volumes.
			if(data.has("Volumes")){
				try{
					JSONArray array = data.optJSONArray("Volumes");	
					if(array != null && array.length()>0){
						for(int i = 0; i< array.length(); i++){
							JSONObject jsonChapter = (JSONObject)array.opt(i);
							VolumeInfo tag = new VolumeInfo();
							tag.volumeCode = jsonChapter.optString("VolumeCode");
							tag.volumeName = jsonChapter.optString("VolumeName");
							volumes.add(tag);
						}
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
					
			result = prepareQdBook(book, volumes, chapters, appContext);
		}
		
		return result;
	}
	
	/**
	 * Fetches book info and the full chapter list for the current user and adds only chapters
	 * whose ids are not stored yet, then stores volumes and changed chapters and copies the
	 * server's last-chapter fields onto the stored row. Returns 0 on success and -2 when access is
	 * refused, a list is null or the JSON cannot be parsed. Unlike the four-argument form it
	 * always calls checkAccess with state 0 and second argument 1, and it resets updateChapterId
	 * to 0.
	 */
	public static int syncChapterList(int qdBookId, BaseApplication appContext, DataAccessHelper dataAccess){
		int result = 0;
		ChapterDownloader cd = new ChapterDownloader(appContext, qdBookId);
		long userId = appContext.getQdUserId();
		BookItem book = dataAccess.getBook(qdBookId, userId);
	
		ChapterDataAccess cda = ChapterDataAccess.getInstance(appContext, qdBookId, userId);
		HashMap<Integer, ChapterItem> hmChapters = new HashMap<Integer, ChapterItem>();
		// The map of stored chapters is read before any network call, so the filter below compares
		// against the store as it was when the sync began.
		hmChapters = cda.getChapterMap();
		if(!cd.checkAccess(0, 1))
			result = -2;
		else{
			try{
				BookItem bookItem = cd.fetchBookInfo();
				bookItem.userId = userId;
				// The fetched info is saved only when the user has no row yet; an existing row is
				// updated field by field further down instead of being replaced.
				if(book == null){
					dataAccess.saveBook(bookItem);
				}
				ChapterItem[] chapters = cd.fetchChapters();
				
				if(chapters != null){
					ArrayList<ChapterItem> chapterList = new ArrayList<ChapterItem>();
					for (int i=0, size=chapters.length; i<size; i++) {
						ChapterItem ci = chapters[i];
						// Chapter ids already in the store are skipped, e.g. a stored {1,2,3} and
						// fetched {1,2,3,4,5} insert only 4 and 5; a chapter whose content changed
						// is handled through getChapterUpdates instead.
						if(!hmChapters.containsKey(ci.chapterId))
							chapterList.add(ci);
					}
					if(chapterList.size()>0)
						cda.insertChapters(chapterList);
										
					ArrayList<VolumeInfo> tagList = cd.getVolumes();
					// Returning here leaves the chapters above already inserted while the book row
					// is not updated.
					if(tagList == null)
						return -2;
					
					if(tagList.size()>0)
						cda.insertVolumes(tagList);
					
					ArrayList<ChapterItem> changedList = cd.getChapterUpdates();
					if(changedList == null)
						return -2;
					if(changedList.size()>0)
						cda.updateChapters(changedList);
					String coverFile = BaseApplication.getInstance().getSettingsHelper().getCoverDir()+qdBookId+".jpg";
					File file = new File(coverFile);
					// The row is read again rather than reusing book, because book is null for a
					// first sync and the row was only just saved.
					BookItem modifyBook = dataAccess.getBook(qdBookId, userId);
					// The cover path is set when the file is already on disk or the downloader
					// reports a cover; otherwise the stored path is kept.
					if(file.exists() || cd.hasCover())
						modifyBook.coverPath = coverFile;				
					modifyBook.status = 0;
					modifyBook.lastOpenTime = System.currentTimeMillis();
					modifyBook.bookStatus = bookItem.bookStatus;
					modifyBook.lastChapterId = bookItem.lastChapterId;
					modifyBook.lastChapterName = bookItem.lastChapterName;
					modifyBook.lastChapterTime = bookItem.lastChapterTime;
					
					modifyBook.lastVipChapterId = bookItem.lastVipChapterId;
					modifyBook.lastVipChapterName = bookItem.lastVipChapterName;
					modifyBook.lastVipChapterTime = bookItem.lastVipChapterTime;
									
					modifyBook.updateChapterId = 0;
					modifyBook.signStatus = bookItem.signStatus;
					
					modifyBook.canPraise = bookItem.canPraise;
					
					modifyBook.enableUnitBuy = bookItem.enableUnitBuy;
					modifyBook.enableUnitLease = bookItem.enableUnitLease;
					
					// totalCount is only filled when it is still 0, so a locally known total is
					// never overwritten by the server's.
					if(modifyBook.totalCount == 0)
						modifyBook.totalCount = bookItem.totalCount;
					dataAccess.saveBook(modifyBook);
				}else{
					return -2;
				}
			}catch(JSONException ex){
				ex.printStackTrace();
				return -2;
			}			
		}			
		return result;
	}
	
	/**
	 * Like the three-argument form, but with clear true every fetched chapter is inserted again,
	 * each keeping the downloaded flag of its stored copy, while with clear false only new ids are
	 * added. Without clear, an existing row supplies updateChapterId as the state for checkAccess,
	 * and a row that belongs to another user makes the method return -3 before any network call.
	 * Afterwards it records the newest update point and the book's unit ids.
	 */
	public static int syncChapterList(int qdBookId, BaseApplication appContext, DataAccessHelper dataAccess, boolean clear){
		int result = 0;
		ChapterDownloader cd = new ChapterDownloader(appContext, qdBookId);
		long userId = appContext.getQdUserId();
		BookItem book = dataAccess.getBook(qdBookId, userId);
		ArrayList<VolumeInfo> tagList = null;
		int state = 0;
		if(!clear && book != null){
			// A row whose user id is 0 or negative is taken over by the current user and saved
			// first; since that sets book.userId to userId, the mismatch check below cannot fire
			// for such a row.
			if(book.userId <= 0){
				book.userId = userId;
				dataAccess.saveBook(book);
			}
			state = book.updateChapterId;
			if(book.userId != userId){
				result = -3;
				return result;
			}
			// Any status other than 0 resets the state to 0, so checkAccess then gets the same
			// value as on a clear sync.
			if(book.status != 0)
				state = 0;
		}		
		
		ChapterDataAccess cda = ChapterDataAccess.getInstance(appContext, qdBookId, userId);
		HashMap<Integer, ChapterItem> hmChapters = new HashMap<Integer, ChapterItem>();
		hmChapters = cda.getChapterMap();
		if(!cd.checkAccess(state, 0))
			result = -2;
		else{
			try{
				BookItem bookItem = cd.fetchBookInfo();
				bookItem.userId = userId;
				if(book == null){
					dataAccess.saveBook(bookItem);
				}
				ChapterItem[] chapters = cd.fetchChapters();
				
				if(chapters != null){
					ArrayList<ChapterItem> chapterList = new ArrayList<ChapterItem>();
					for (int i=0, size=chapters.length; i<size; i++) {
						ChapterItem ci = chapters[i];
						if(clear){
							if(hmChapters.containsKey(ci.chapterId)){
								// With clear set, a re-inserted chapter carries over the
								// downloaded flag of its stored copy, so already downloaded
								// chapters are not marked as missing.
								ci.isDownloaded = hmChapters.get(ci.chapterId).isDownloaded;
							}
							chapterList.add(ci);
						}else{
							if(!hmChapters.containsKey(ci.chapterId))
								chapterList.add(ci);
						}
					}
					if(chapterList.size()>0)
						cda.insertChapters(chapterList);
										
					tagList = cd.getVolumes();
					if(tagList == null)
						return -2;
					
					if(tagList.size()>0)
						cda.insertVolumes(tagList);
					
					ArrayList<ChapterItem> changedList = cd.getChapterUpdates();
					if(changedList == null)
						return -2;
					
					if(changedList.size()>0)
						cda.updateChapters(changedList);
					
					String coverFile = BaseApplication.getInstance().getSettingsHelper().getCoverDir()+qdBookId+".jpg";
					File file = new File(coverFile);
					BookItem modifyBook = dataAccess.getBook(qdBookId, userId);
					if(file.exists() || cd.hasCover())
						modifyBook.coverPath = coverFile;				
					modifyBook.status = 0;
					modifyBook.lastOpenTime = System.currentTimeMillis();
					modifyBook.bookStatus = bookItem.bookStatus;
					modifyBook.lastChapterId = bookItem.lastChapterId;
					modifyBook.lastChapterName = bookItem.lastChapterName;
					modifyBook.lastChapterTime = bookItem.lastChapterTime;
					
					modifyBook.lastVipChapterId = bookItem.lastVipChapterId;
					modifyBook.lastVipChapterName = bookItem.lastVipChapterName;
					modifyBook.lastVipChapterTime = bookItem.lastVipChapterTime;
					
					// The update point is whichever of the free and VIP last chapters has the
					// higher id, e.g. 120 against 130 gives 130 with the VIP time; on a tie the
					// VIP pair is taken. fetchChapterUpdates later sends this pair to ask for
					// newer chapters.
					if(bookItem.lastChapterId>bookItem.lastVipChapterId){
						modifyBook.updateChapterId = bookItem.lastChapterId;
						modifyBook.updateChapterTime = bookItem.lastChapterTime;
					}else{
						modifyBook.updateChapterId = bookItem.lastVipChapterId;
						modifyBook.updateChapterTime = bookItem.lastVipChapterTime;
					}
					modifyBook.signStatus = bookItem.signStatus;
					modifyBook.canPraise = bookItem.canPraise;
					
					modifyBook.enableUnitLease = bookItem.enableUnitLease;
					modifyBook.enableUnitBuy = bookItem.enableUnitBuy;
					
					if(modifyBook.totalCount == 0)
						modifyBook.totalCount = bookItem.totalCount;
					dataAccess.saveBook(modifyBook);
					// Unit ids are stored as one comma-joined string, e.g. [3,7,9] becomes
					// "3,7,9"; the last trailing comma is cut off, and a null or empty array
					// stores an empty string.
					int[] unitIds = cd.getUnitIds();
					StringBuffer sb = new StringBuffer();
					String str = "";
					if(unitIds != null && unitIds.length>0){
						for(int i=0; i<unitIds.length; i++){
							sb.append(unitIds[i]+",");
						}
						str = sb.toString().substring(0,sb.length()-1);
					}
					dataAccess.updateUnitIds(qdBookId, str, userId);
				}else{
					return -2;
				}
			}catch(JSONException ex){
				ex.printStackTrace();
				return -2;
			}			
		}			
		return result;
	}
	
	/**
	 * Asks the server for chapters newer than the book's stored update point and adds them to the
	 * chapter store, adding a volume for each volume code not seen before. Returns the number of
	 * chapters received (0 when Data is missing or empty), -1 when the book has no row for userId,
	 * -2 when there is no response, -3 when Result is not 0 (a missing Result counts as -1) and -4
	 * when anything throws while storing.
	 */
	public static int fetchChapterUpdates(int qdBookId, long userId, BaseApplication appContext){
		int result = 0;
		ChapterDownloader cd = new ChapterDownloader(appContext);
		
		BookItem book = appContext.getDataAccess().getBook(qdBookId, userId);
		if(book == null)
			return -1;
		JSONObject json = cd.requestUpdates(qdBookId, book.updateChapterId, book.updateChapterTime);
		if(json == null)
			return -2;
		
		try{
			if(json.optInt("Result", -1) != 0)
				return -3;
			
			JSONArray chapters = json.optJSONArray("Data");
			if(chapters != null && chapters.length()>0){
				// The store is opened with the row's own user id, which equals userId because the
				// row was looked up with it.
				ChapterDataAccess cda = ChapterDataAccess.getInstance(appContext, qdBookId, book.userId);
				ArrayList<VolumeInfo> tags = cda.getTags();
				// The set starts with the stored volume codes and grows as new ones are found, so
				// a code shared by several chapters in one response creates only one volume.
				HashSet<String> vcodes = new HashSet<String>();
				for(int index = 0; index< tags.size(); index++)
					vcodes.add(tags.get(index).volumeCode);
				
				ArrayList<ChapterItem> chapterList = new ArrayList<ChapterItem>();
				ArrayList<VolumeInfo> tagList = new ArrayList<VolumeInfo>();
				int lastChapterId = 0;
				long lastChapterTime = 0;
				String lastChapterName = "";
				for(int index = 0; index< chapters.length(); index++){
					JSONObject chapterJSON = chapters.optJSONObject(index);
					ChapterItem chapter = new ChapterItem();
					chapter.chapterId = chapterJSON.optInt("c");
					chapter.chapterName = chapterJSON.optString("n");
					chapter.isVip = chapterJSON.optInt("v");
					chapter.price = chapterJSON.optInt("p");
					chapter.updateTime = chapterJSON.optLong("t");
					chapter.wordsCount = chapterJSON.optInt("w");
					chapter.volumeCode = chapterJSON.optString("vc");
					chapter.unitId = chapterJSON.optLong("ui");
					chapter.pageIndex = chapterJSON.optInt("pn");
					chapterList.add(chapter);
					if(!vcodes.contains(chapter.volumeCode)){
						VolumeInfo tag = new VolumeInfo();
						tag.volumeCode = chapterJSON.optString("vc");
						tag.volumeName = chapterJSON.optString("vn");
						// A chapter with no volume name gets a fixed default name, so a stored
						// volume never has an empty name.
						if(tag.volumeName == null || tag.volumeName.length() == 0)
							tag.volumeName = "VIP卷";
						tagList.add(tag);
						vcodes.add(tag.volumeCode);
					}
					// The newest chapter is the one with the highest id, not the last in the
					// array; e.g. ids 51, 53, 52 give 53 with its name and time.
					if(lastChapterId< chapter.chapterId){
						lastChapterName = chapter.chapterName;
						lastChapterId = chapter.chapterId;
						lastChapterTime = chapter.updateTime;
					}
					
				}
				if(tagList.size()>0)
					cda.insertVolumes(tagList);
				if(chapterList.size()>0){
					cda.insertChapters(chapterList);
					// Only when chapters arrived is the book's last-chapter record updated with
					// the highest id found; the fifth argument is 1 here, as in
					// updateChapterLists, while rebindBook passes 0.
					appContext.getDataAccess().updateLastChapter(qdBookId, lastChapterId, lastChapterTime, lastChapterName, 1, userId);
				}
				result = chapterList.size();
			}
		}catch(Exception ex){
			ex.printStackTrace();
			result = -4;
		}
		return result;
	}
	
	/**
	 * Fetches the book's unit ids and stores them comma-joined for the user, the same format used
	 * by the four-argument syncChapterList; e.g. [4,5] becomes "4,5" and null or empty stores "".
	 */
	public static void saveUnitIds(int qdBookId, long userId, BaseApplication appContext){
		ChapterDownloader cd = new ChapterDownloader(appContext, qdBookId);
		int[] unitIds = cd.getUnitIds();
		StringBuffer sb = new StringBuffer();
		String str = "";
		if(unitIds != null && unitIds.length>0){
			for(int i=0; i<unitIds.length; i++){
				sb.append(unitIds[i]+",");
			}
			str = sb.toString().substring(0,sb.length()-1);
		}
		appContext.getDataAccess().updateUnitIds(qdBookId, str, userId);
	}

	/**
	 * Deletes the files and rows of the given qd book ids for one user. Files, the chapter store
	 * and chapter directory are removed first, one book at a time, and the database changes are
	 * applied afterwards in a single batch, so if the batch throws the method returns false with
	 * the files already gone. A null or empty list returns true at once.
	 */
	private static boolean deleteBookIds(ArrayList<Integer> deleteBooks, DataAccessHelper dataAccess, long userId){
		if(deleteBooks == null || deleteBooks.size() == 0)
			return true;
		
		try{
			BaseApplication appContext = BaseApplication.getInstance();
			
			ArrayList<DbOperation> ops = new ArrayList<DbOperation>();
			Uri uriBuylist = Uri.parse(BaseApplication.getInstance().getContentUri()+"buyedchapterlist");
			Uri uriBook = Uri.parse(BaseApplication.getInstance().getContentUri()+"book");
			Uri uriDeletingBook = Uri.parse(BaseApplication.getInstance().getContentUri()+"BookDeleteLog");
			for(int bookId : deleteBooks){
				ChapterDataAccess.removeChapters(bookId, userId);

				File qdFile = new File(BaseApplication.getInstance().getSettingsHelper().getBookDir()+bookId+".qd");
				if(qdFile.exists())
					qdFile.delete();
				
				// The book file is removed from both the shared book directory and the user's own
				// subdirectory, since either path may hold it.
				File qdFile2 = new File(BaseApplication.getInstance().getSettingsHelper().getBookDir()+userId+"/"+bookId+".qd");
				if(qdFile2.exists())
					qdFile2.delete();
				
				File coverFile = new File(BaseApplication.getInstance().getSettingsHelper().getCoverDir()+bookId+".jpg");
				if(coverFile.exists())
					coverFile.delete();
				
				File chapterDir = new File(BaseApplication.getInstance().getSettingsHelper().getChapterPath(userId, bookId));
				if(chapterDir.exists())
					AppSettings.deleteFile(chapterDir);
				
				// The buy-list delete and the delete log use the logged-in user's id, while the
				// book row delete below uses the userId argument; the only shown caller passes the
				// logged-in user's id as well.
				ops.add(new DbOperation(uriBuylist, DbAction.Delete, null, "qdbookid = "+bookId+" and qduserId="+appContext.getQdUserId()));
				
				ContentValues values = new ContentValues();
				values.put("QDBookId", bookId);
				values.put("QDUserId", appContext.getQdUserId());
				values.put("LogTime", System.currentTimeMillis());	
				// A log row with the book, user and time is inserted for each deleted book, before
				// its book row is removed.
				ops.add(new DbOperation(uriDeletingBook, DbAction.Insert, values, null));
				
				ops.add(new DbOperation(uriBook, DbAction.Delete, null, "QDBookId="+bookId+" and QDUserId="+userId));
			}
			dataAccess.applyBatch(ops);
		}catch(Exception ex){
			ex.printStackTrace();
			return false;
		}
		return true;
	}
	
		/**
		 * Deletes a list of shelf books of any type. qd books lose their chapter store, files,
		 * cover, chapter directory and buy-list rows and get a delete-log entry; txt books
		 * (case-insensitive) lose their txtchapter rows; every book's row is removed by its local
		 * BookId. All database operations run in one batch at the end, and any exception, e.g. a
		 * null bookType, is printed and stops the method before the batch, leaving files already
		 * deleted for earlier books.
		 */
		public static void deleteBooks(ArrayList<BookItem> deleteBooks, DataAccessHelper dataAccess){
			try{
				ArrayList<DbOperation> ops = new ArrayList<DbOperation>();
				Uri uriBuylist = Uri.parse(BaseApplication.getInstance().getContentUri()+"buyedchapterlist");
				Uri uriChapter = Uri.parse(BaseApplication.getInstance().getContentUri()+"txtchapter");
				Uri uriBook = Uri.parse(BaseApplication.getInstance().getContentUri()+"book");
				Uri uriDeletingBook = Uri.parse(BaseApplication.getInstance().getContentUri()+"BookDeleteLog");
				for(BookItem book : deleteBooks){
					// The type check is case-sensitive for "qd" but not for "txt"; epub, umd and
					// chm books only lose their book row.
					if(book.bookType.equals("qd")){
						ChapterDataAccess.removeChapters(book.qdBookId, book.userId);
		
						File qdFile = new File(BaseApplication.getInstance().getSettingsHelper().getBookDir()+book.qdBookId+".qd");
						if(qdFile.exists())
							qdFile.delete();
						
						File qdFile2 = new File(BaseApplication.getInstance().getSettingsHelper().getBookDir()+book.userId+"/"+book.qdBookId+".qd");
						if(qdFile2.exists())
							qdFile2.delete();
						
						File coverFile = new File(BaseApplication.getInstance().getSettingsHelper().getCoverDir()+book.qdBookId+".jpg");
						if(coverFile.exists())
							coverFile.delete();
						
						File chapterDir = new File(BaseApplication.getInstance().getSettingsHelper().getChapterPath(book.userId, book.qdBookId));
						if(chapterDir.exists())
							AppSettings.deleteFile(chapterDir);
						
						ops.add(new DbOperation(uriBuylist, DbAction.Delete, null, "qdbookid = "+book.qdBookId+" and qduserId="+book.userId));
						
						ContentValues values = new ContentValues();
						values.put("QDBookId", book.qdBookId);
						values.put("QDUserId", book.userId);
						values.put("LogTime", System.currentTimeMillis());	
						ops.add(new DbOperation(uriDeletingBook, DbAction.Insert, values, null));
					}else if(book.bookType.equalsIgnoreCase(("txt"))){
						ops.add(new DbOperation(uriChapter, DbAction.Delete, null, "BookId="+book.bookId));
					}
					ops.add(new DbOperation(uriBook, DbAction.Delete, null, "BookId="+book.bookId));
				}
				dataAccess.applyBatch(ops);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		
		/**
		 * Two-way shelf sync for the logged-in user: sends the state of recently read unfinished
		 * qd books, then applies the server's inserted books, deleted books, chapter updates and
		 * favorite categories in that order. Returns 0 on success, -1 when the server's Result is
		 * -1 and -2 when there is no response or any step fails; the sync time and state are saved
		 * only after all four steps succeed, so a failed run sends the old time again next time.
		 */
		public static int syncBookshelf(){
			BaseApplication appContext = BaseApplication.getInstance();
			int result = 0;
			DataAccessHelper dataAccess = appContext.getDataAccess();
			String lastSyncKey = dataAccess.getSyncKey(appContext.getQdUserId());
			String log = "开始同步书架:1:"+lastSyncKey;
			
			// The l suffixes make the product long: 30 days is 2,592,000,000 ms, which is above
			// the int maximum and would overflow as int arithmetic.
			long lastReadTime = System.currentTimeMillis()-30l*24*3600*1000l;
			// Only qd books of this user read within the last 30 days, whose Status is not -1 and
			// whose BookStatus is neither of two fixed values, are sent, newest read first and at
			// most 100.
			ArrayList<BookItem> books = dataAccess.queryBooks(" QDUserId="+appContext.getQdUserId()+" and Type = 'qd' and LastReadTime > "+lastReadTime+" and Status <> -1 and BookStatus <> '已经完本' and BookStatus <> '已完成' order by LastReadTime desc limit 0,100", -1);
			log = "开始同步书架:2:"+books.size();
			StringBuffer bookIds = new StringBuffer();
			StringBuffer updateIds = new StringBuffer();
			StringBuffer updateTimes = new StringBuffer();
			StringBuffer bookNames = new StringBuffer();
			// Four parallel comma-joined lists are built in the same order, e.g. books 11 and 22
			// give "11,22" for ids and a matching pair for update ids and times; an empty shelf
			// sends empty strings.
			for(int i=0; i<books.size(); i++){
				BookItem book = books.get(i);
				bookIds.append(book.qdBookId);
				updateIds.append(book.updateChapterId);
				updateTimes.append(book.updateChapterTime);
				bookNames.append(book.bookName);
				if(i<books.size()-1){
					bookIds.append(",");
					updateIds.append(",");
					updateTimes.append(",");
					bookNames.append(",");
				}
			}
			log = "开始同步书架:3:"+bookNames.toString();
			
			String timeStr = dataAccess.getUserSetting(appContext.getQdUserId(), "UserExtraLastSyncTime");
			long lastTime = 0;
			if(timeStr != null && timeStr.length()>0)
				lastTime = Long.parseLong(timeStr);
			log = "开始同步书架:4:"+timeStr;
			ChapterDownloader cd = new ChapterDownloader(appContext);
			JSONObject data = cd.requestSync(lastTime, lastSyncKey, bookIds.toString(), updateIds.toString(), updateTimes.toString());
			if(data == null){
				result = -2;
			}else{
				// A missing Result defaults to -2, which is treated like success and processed.
				if(data.optInt("Result", -2) == -1)
					result = -1;
				else{
					// The ids of the user's stored books are read once and used both to skip known
					// books on insert and to restrict deletes to known books, so a book inserted
					// in this run cannot be deleted by the same run.
					HashSet<Integer> exists = appContext.getDataAccess().getExistingBookIds(appContext.getQdUserId());
					JSONArray insertList = data.optJSONArray("InsertList");
					// Each step returns false on a missing (null) list because its loop throws
					// inside its own catch, which turns the whole sync into -2.
					if(!insertBooks(insertList, exists))
						return -2;
					log = "开始同步书架:6:"+insertList.length();
					
					JSONArray deletingBooks = data.optJSONArray("DeleteList");
					if(!removeBooks(deletingBooks, exists))
						return -2;
					log = "开始同步书架:7:"+deletingBooks.length();
					
					JSONArray updateChapterList = data.optJSONArray("UpdateChapters");
					if(!updateChapterLists(updateChapterList))
						return -2;
					
					log = "开始同步书架:8"+updateChapterList.length();
					
					JSONArray cases = data.optJSONArray("FavoriteCategory");
					if(!saveFavoriteCategories(cases))
						return -2;
					
					log = "开始同步书架:9:"+cases;
					
					// The server time is saved as the time sent with the next request, 0 if the
					// response has none.
					long nextSyncKey = data.optLong("ServerTime", 0);
					appContext.getDataAccess().setUserSetting(appContext.getQdUserId(), "UserExtraLastSyncTime", String.valueOf(nextSyncKey));
					appContext.getDataAccess().updateSyncState(appContext.getQdUserId());
					
					log = "同步书架完毕:"+nextSyncKey;
				}									
			}
			
			return result;
		} 
		
		/**
		 * Queues an insert for every book in the list whose BookId is not in exists and applies
		 * them in batches of at most 1000, returning true when all batches ran. A BookId repeated
		 * within the list is queued twice, since exists is not updated here. Rows get Status -1,
		 * which makes openBook show the book page instead of the reader, and CategoryId 1 unless
		 * FavoriteGroup is given.
		 */
		private static boolean insertBooks(JSONArray insertList, HashSet<Integer> exists){
			BaseApplication appContext = BaseApplication.getInstance();
			boolean result = false;
			ArrayList<DbOperation> ops = new ArrayList<DbOperation>();
			Uri uriBook = Uri.parse(BaseApplication.getInstance().getContentUri()+"book");
			DataAccessHelper dataAccess = appContext.getDataAccess();
			try{
				for(int i=0; i<insertList.length(); i++){
						JSONObject bookData = insertList.optJSONObject(i);				
						// Null entries and known ids are skipped but still pass through the batch
						// size check below.
						if(bookData != null && !exists.contains(bookData.optInt("BookId"))){
						long userId = appContext.getQdUserId();
						int qdBookId = bookData.optInt("BookId");
						String bookName = bookData.optString("BookName");
						String author = bookData.optString("AuthorName");
						int lastChapterId = bookData.optInt("LastUpdateChapterID");
						String lastChapterName = bookData.optString("LastUpdateChapterName");
						long lastChapterTime = bookData.optLong("LastChapterUpdateTime");
						
						int lastVipChapterId = bookData.optInt("LastVipUpdateChapterId");
						String lastVipChapterName = bookData.optString("LastVipUpdateChapterName");
						long lastVipChapterTime = bookData.optLong("LastVipChapterUpdateTime");
						
						int categoryId = 1;
						if(bookData.has("FavoriteGroup"))
							categoryId = bookData.optInt("FavoriteGroup");
						ContentValues values = new ContentValues();
						values.put("Author", author);
						values.put("BookName", bookName);
						values.put("QDUserId", userId);
						values.put("QDBookId", qdBookId);
						values.put("CategoryId", categoryId);
						values.put("Type", "qd");
						values.put("Status", -1);
						values.put("Position3", 1);
						
						values.put("LocalLastChapterId", lastChapterId);
						values.put("LocalLastChapterName", lastChapterName);
						values.put("LocalLastChapterTime", lastChapterTime);
						
						values.put("LocalLastVipChapterId", lastVipChapterId);
						values.put("LocalLastVipChapterName", lastVipChapterName);
						values.put("LocalLastVipChapterTime", lastVipChapterTime);
						
						values.put("FilePath", appContext.getSettingsHelper().getBookDir()+qdBookId+".qd");
						
						if(bookData.has("EnableBookUnitLease"))
							values.put("EnableBookUnitLease", bookData.getInt("EnableBookUnitLease"));
						
						if(bookData.has("EnableBookUnitBuy"))
							values.put("EnableBookUnitBuy", bookData.getInt("EnableBookUnitBuy"));
	
						ops.add(new DbOperation(uriBook, DbAction.Insert, values, null));
					}
					// Applying every 1000 operations keeps a single batch from growing with the
					// size of the list; e.g. 2500 inserts run as 1000, 1000 and then 500 after the
					// loop.
					if(ops.size()>= 1000){
						dataAccess.applyBatch(ops);
						ops = new ArrayList<DbOperation>();
					}
					
				}
				if(ops.size()>0)
					dataAccess.applyBatch(ops);
				result = true;
			}catch(Exception ex){
				ex.printStackTrace();
			}
			return result;
		}
	  
		/**
		 * Takes an array of book ids, keeps those present in exists, and deletes them for the
		 * logged-in user through deleteBookIds; unknown ids are ignored, and an empty result still
		 * returns true.
		 */
		private static boolean removeBooks(JSONArray updateIds, HashSet<Integer> exists){
			boolean result = false;
			BaseApplication appContext = BaseApplication.getInstance();
			ArrayList<Integer> bookIds = new ArrayList<Integer>();
			try{
				for(int i=0; i<updateIds.length(); i++){
					// optInt gives 0 for an element that is not a number, and 0 is then only
					// deleted if it happens to be in exists.
					int key = updateIds.optInt(i);
					if(exists.contains(key))
						bookIds.add(key);
				}
				result = deleteBookIds(bookIds, appContext.getDataAccess(), appContext.getQdUserId());
			}catch(Exception ex){
				ex.printStackTrace();
			}
			return result;
		}
		
		/**
		 * For each book entry, adds the given chapters and any new volumes to that book's store
		 * for the logged-in user, then records the highest chapter id as the last chapter. Entries
		 * without chapters are skipped; an entry that is not an object throws, and the catch
		 * returns false after earlier books were already stored.
		 */
		private static boolean updateChapterLists(JSONArray chapterUpdateList){
			BaseApplication appContext = BaseApplication.getInstance();
			boolean result = false;
			try{
				for(int i=0; i<chapterUpdateList.length(); i++){
					JSONObject itemJSON = chapterUpdateList.optJSONObject(i);
					JSONArray chapters = itemJSON.optJSONArray("Chapters");
					if(chapters == null || chapters.length() == 0)
						continue;				
					// Each book gets its own store and its own set of known volume codes, so a
					// code is checked only against that book's volumes.
					ChapterDataAccess cda = ChapterDataAccess.getInstance(appContext, itemJSON.optInt("BookId"), appContext.getQdUserId());
					ArrayList<VolumeInfo> tags = cda.getTags();
					HashSet<String> vcodes = new HashSet<String>();
					for(int index = 0; index< tags.size(); index++)
						vcodes.add(tags.get(index).volumeCode);
					
					ArrayList<ChapterItem> chapterList = new ArrayList<ChapterItem>();
					ArrayList<VolumeInfo> tagList = new ArrayList<VolumeInfo>();
					int lastChapterId = 0;
					long lastChapterTime = 0;
					String lastChapterName = "";
					for(int index = 0; index< chapters.length(); index++){
						JSONObject chapterJSON = chapters.optJSONObject(index);
						ChapterItem chapter = new ChapterItem();
						chapter.chapterId = chapterJSON.optInt("c");
						chapter.chapterName = chapterJSON.optString("n");
						chapter.isVip = chapterJSON.optInt("v");
						chapter.price = chapterJSON.optInt("p");
						chapter.updateTime = chapterJSON.optLong("t");
						chapter.wordsCount = chapterJSON.optInt("w");
						chapter.volumeCode = chapterJSON.optString("vc");
						chapter.unitId = chapterJSON.optLong("ui");
						chapter.pageIndex = chapterJSON.optInt("pn");
						chapterList.add(chapter);
						if(!vcodes.contains(chapter.volumeCode)){
							VolumeInfo tag = new VolumeInfo();
							tag.volumeCode = chapterJSON.optString("vc");
							tag.volumeName = chapterJSON.optString("vn");
							if(tag.volumeName == null || tag.volumeName.length() == 0)
								tag.volumeName = "VIP卷";
							tagList.add(tag);
							vcodes.add(tag.volumeCode);
						}
						// As in fetchChapterUpdates, the newest chapter is the highest id, not the
						// last element.
						if(lastChapterId< chapter.chapterId){
							lastChapterName = chapter.chapterName;
							lastChapterId = chapter.chapterId;
							lastChapterTime = chapter.updateTime;
						}
					
					}
					if(tagList.size()>0)
						cda.insertVolumes(tagList);
					if(chapterList.size()>0){
						cda.insertChapters(chapterList);
						appContext.getDataAccess().updateLastChapter(itemJSON.optInt("BookId"), lastChapterId, lastChapterTime, lastChapterName, 1, appContext.getQdUserId());
					}
				}	
				result = true;
			}catch(Exception ex){
				ex.printStackTrace();
			}
			return result;
		}
		
		/**
		 * Stores the category names comma-joined for the logged-in user, e.g. names "A" and "B"
		 * give "A,B". A null or empty array stores nothing and still returns true.
		 */
		private static boolean saveFavoriteCategories(JSONArray cases){
			boolean result = false;
			BaseApplication appContext = BaseApplication.getInstance();
			
			StringBuilder sb = new StringBuilder();
			try{
				if(cases != null && cases.length()>0){
					for(int i=0; i<cases.length(); i++){
						JSONObject json = cases.optJSONObject(i);
						// An entry that is not an object makes json null and the call throws, so
						// the method returns false and stores nothing.
						if(i<cases.length()-1)
							sb.append(json.optString("CaseName")+",");
						else
							sb.append(json.optString("CaseName"));
					}
					String categories = sb.toString();
					appContext.getDataAccess().setFavoriteCategories(appContext.getQdUserId(), categories);
				}
				result = true;
			}catch(Exception ex){
				ex.printStackTrace();
			}
			
			return result;
		}
		
		/**
		 * Downloads chapters sChapterId to eChapterId of one book. A fetched user id of 0 gives -1
		 * and -1 gives -2; otherwise the result of downloadRange is returned. The importThread is
		 * built before the check, so it is created even when nothing is downloaded.
		 */
		public static int downloadChapters(BaseApplication appContext, final int qdBookId, final int sChapterId, final int eChapterId){
			int result = 0;
			long state = new ChapterBuyRequest(appContext, 0).fetchUserId();
			importThread cd = new importThread(state, 0);
			if(state == 0)
				result = -1;
			else if(state == -1)
				result = -2;
			else{
				result = cd.downloadRange(qdBookId, sChapterId, eChapterId);
			}
			return result;
		}
		
		/**
		 * Uploads the reading position of a book as its cloud bookmark (needs login). Returns the
		 * server's Result (0 = saved), -2 when there is no answer.
		 */
		public static int uploadBookmark(Context context, int qdBookId, int chapterId, int position){
			String body = com.jaltelio.QDReader.download.NetworkUtil.get(context, "http://4.if.rd.example/api/UploadBookmark.ashx?bookId=" + qdBookId + "&chapterId=" + chapterId + "&position=" + position);
			if(body == null)
				return -2;
			try{
				return new JSONObject(body).optInt("Result", -1);
			}catch(JSONException ex){
				return -2;
			}
		}
		
		/**
		 * The chapter id of a book's cloud bookmark, 0 when there is none, -2 when there is no
		 * answer.
		 */
		public static int downloadBookmark(Context context, int qdBookId){
			String body = com.jaltelio.QDReader.download.NetworkUtil.get(context, "http://4.if.rd.example/api/GetBookmark.ashx?bookId=" + qdBookId);
			if(body == null)
				return -2;
			try{
				JSONObject json = new JSONObject(body);
				if(json.optInt("Result", -1) != 0)
					return 0;
				return json.optInt("ChapterId", 0);
			}catch(JSONException ex){
				return -2;
			}
		}
		
		/**
		 * Same user-id check as downloadChapters (0 gives -1, -1 gives -2), but downloads the
		 * whole book through downloadBook.
		 */
		public static int downloadAll(BaseApplication appContext, int qdBookId){
			int result = 0;
			long state = new ChapterBuyRequest(appContext, 0).fetchUserId();
			importThread cd = new importThread(state, 0);
			if(state == 0)
				result = -1;
			else if(state == -1)
				result = -2;
			else{
				result  = cd.downloadBook(qdBookId);
			}
			return result;
		}
		
		/**
		 * Imports sample books listed under the assets folder "books". Each asset whose name ends
		 * in "txt" (case-insensitive) is a book's metadata, and its id is the text before the
		 * first dot, e.g. "1234.txt" gives 1234; a name without a dot or with a non-numeric prefix
		 * throws uncaught. Each imported id gets a PageIndex row, so later calls skip it.
		 */
		public static void importBundledBooks(Context context, DataAccessHelper dataAccess){
			List<PageIndex> allIndexes = dataAccess.getPageIndexes();
			String[] files = new String[0];
			try {
				// If listing fails the array stays empty and nothing is imported.
				files = context.getResources().getAssets().list("books");
			}catch(IOException ex){
				ex.printStackTrace();
			}
			// With no index rows every bundled book is imported; otherwise each id is looked up in
			// the index list first.
			if(allIndexes == null || allIndexes.size() == 0){
				for(int index = 0; index < files.length; index++){
					String fileName = files[index];
					if(fileName.toLowerCase().endsWith("txt")){
						String bookIdStr = fileName.substring(0, fileName.indexOf("."));
						int sampleQDBookId=Integer.valueOf(bookIdStr);
						importAsset(sampleQDBookId, context, dataAccess);
						
						PageIndex pi = new PageIndex();
						pi.bookId = sampleQDBookId;
						dataAccess.addPageIndex(pi);
					}
				}
			}else{
				for(int index = 0; index < files.length; index++){
					String fileName = files[index];
					if(fileName.toLowerCase().endsWith("txt")){
						String bookIdStr = fileName.substring(0, fileName.indexOf("."));
						int sampleQDBookId=Integer.valueOf(bookIdStr);
						boolean indexed = false;
						for(int i=0; i<allIndexes.size(); i++)
							if(allIndexes.get(i).bookId == sampleQDBookId){
								indexed = true;
								break;
							}
						// skip bundled books that are already indexed
						if(indexed)
							continue;
						importAsset(sampleQDBookId, context, dataAccess);
						PageIndex pi = new PageIndex();
						pi.bookId = sampleQDBookId;
						dataAccess.addPageIndex(pi);
					}
				}
			}
		}
	
		/**
		 * Copies a bundled book file and cover out of the assets, reads its JSON metadata, saves
		 * it as a qd book with user id 0 and source 1, and asks the launcher for a shortcut. The
		 * files are copied before parsing, so a metadata file without an int BookId leaves the
		 * copies on disk while the catch skips the row and shortcut.
		 */
		private static void importAsset(int sampleQDBookId, Context context, DataAccessHelper dataAccess){
			AppSettings.copyAsset(context, "books/"+sampleQDBookId+".qd", new File(BaseApplication.getInstance().getSettingsHelper().getBookDir(0, sampleQDBookId)));
			AppSettings.copyAsset(context, "books/"+sampleQDBookId+".jpg", new File(BaseApplication.getInstance().getSettingsHelper().getCoverDir()+sampleQDBookId+".jpg"));
			String json = new String(AppSettings.readAssetBytes(context, "books/"+sampleQDBookId+".txt"));
			
			try{
				JSONObject array = new JSONObject(json);
				BookItem book = new BookItem();
				book.qdBookId = array.getInt("BookId");
				book.bookName = array.optString("BookName");
				book.source = 1;
				book.filePath = BaseApplication.getInstance().getSettingsHelper().getBookDir()+book.qdBookId+".qd";
				book.bookType = "qd";
				book.lastOpenTime = System.currentTimeMillis();
				book.author = array.optString("Author");
				book.bookStatus = array.optString("BookStatus");
				book.userId = 0;
				
				File coverFile = new File(BaseApplication.getInstance().getSettingsHelper().getCoverDir()+book.qdBookId+".jpg");
				// coverPath is set only when the cover copy produced a file.
				if(coverFile.exists())
					book.coverPath = BaseApplication.getInstance().getSettingsHelper().getCoverDir()+book.qdBookId+".jpg";
				book.status = 0;
				book.lastOpenTime = System.currentTimeMillis();
				dataAccess.saveBook(book);
				
				Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
				intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, book.bookName);
		        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, BitmapFactory.decodeFile(book.coverPath)); 
		        // duplicate false asks the launcher not to add a second shortcut with the same
		        // name.
		        intent.putExtra("duplicate", false);
		        Intent itemintent=new Intent(context, MainGroupActivity.class);
		        // The shortcut carries the local book id for MainGroupActivity to open.
		        itemintent.putExtra("ShortCutBookId",book.bookId);
		        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, itemintent);
		        context.sendBroadcast(intent);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		
		/**
		 * Assigns every qd book row the given user id in one batch update, then, if there were any
		 * books, compacts the chapter stores and moves the directory bookDir/0/ into
		 * bookDir/<userId>/. Any batch failure is printed and the file move still runs; a null
		 * result from queryBooks is caught in the loop and skips the file step.
		 */
		public static void migrateBooksToUser(long userId, DataAccessHelper dataAccess){
			Uri uriBook = Uri.parse(BaseApplication.getInstance().getContentUri()+"book");
			
			ArrayList<BookItem> books = dataAccess.queryBooks("Type='qd'", 0);
			ArrayList<DbOperation> ops = new ArrayList<DbOperation>();
			try{
				for(BookItem book : books){
					book.userId = userId;
					// Each whole row is rewritten from toContentValues, so all its fields, not
					// only the user id, are written back.
					ops.add(new DbOperation(uriBook, DbAction.Update, book.toContentValues(), "bookid = "+book.bookId));
				}
				dataAccess.applyBatch(ops);
			}catch(Exception e) {
				 e.printStackTrace();
			} 
			if(books != null && books.size()>0){
				ChapterDataAccess.compact();
				File dir = new File(BaseApplication.getInstance().getSettingsHelper().getBookDir()+"0/");
				AppSettings.moveDir(BaseApplication.getInstance().getSettingsHelper().getBookDir()+"0/", BaseApplication.getInstance().getSettingsHelper().getBookDir()+userId+"/");
				// File.delete removes only an empty directory, so the 0 directory stays if
				// anything was left after the move.
				dir.delete();
			}
		}
		
		/**
		 * Opens a book in the screen that fits it: a book with status -1, as rows added by the
		 * shelf sync are, goes to the book page by qdBookId with a tracking event; any other book
		 * opens in the HTML reader for chm or the text reader otherwise, by local book id.
		 * lastOpenTime and openCount are changed only on the passed object and are not saved here.
		 */
		public static void openBook(final BaseActivity baseActivity, BookItem book, boolean isShowDir){		
			if(book != null){
				book.lastOpenTime = System.currentTimeMillis();
	 			book.openCount = 0;

	 			if(book.status == -1){
	 				final int qdBookId = book.qdBookId;
	 				final Intent intent = new Intent();
					intent.putExtra("QDBookId", qdBookId);
					intent.setClass(baseActivity, ShowBookActivity.class);
					baseActivity.trackEvent("OpenBook","","","GetBook",String.valueOf(qdBookId),baseActivity.application.deviceId);
					baseActivity.startActivity(intent);
	 			}else{
					Intent intent = new Intent();
					intent.putExtra("BookId", book.bookId);
					// OpenDir is only added when true, so the reader sees a missing extra rather
					// than false.
					if(isShowDir)
						intent.putExtra("OpenDir", isShowDir);
					if(book.bookType.equalsIgnoreCase("chm")){
						intent.setClass(baseActivity, HtmlReadActivity.class);
					}else{
						intent.setClass(baseActivity, TextReadActivity.class);
					}
					baseActivity.startActivity(intent);
	 			}
			}
		}
		
		/**
		 * Moves a book kept under user id -100 to the logged-in user: clears the -100 last-chapter
		 * record, moves the chapter directory and copies the book file and cover to the user's
		 * paths, then deletes the -100 copies and saves the row under the new user id.
		 */
		public static void rebindBook(BookItem book, BaseActivity baseActivity) {
			// the trial copy's store and the user's are closed (not dropped) so the file can be copied over
			ChapterDataAccess.getInstance(baseActivity, book.qdBookId, -100).close();
			// The last-chapter record of the -100 copy is reset to id 0, time 0 and an empty name.
			baseActivity.getDataAccess().updateLastChapter(book.qdBookId, 0, 0, "", 0, -100l);				
			book.userId = baseActivity.application.getQdUserId();
			ChapterDataAccess.getInstance(baseActivity, book.qdBookId, book.userId).close();
			SettingsHelper pathBuilder = BaseApplication.getInstance().getSettingsHelper();
			File dir = new File(pathBuilder.getChapterPath(book.userId, book.qdBookId));
			if(!dir.exists()){
				// mkdir creates only the last directory level, so the parent must already exist
				// for the target to be created.
				dir.mkdir();
			}
			AppSettings.moveDir(pathBuilder.getChapterPath(-100, book.qdBookId), dir.getAbsolutePath());
			AppSettings.copyFile(new File(pathBuilder.getBookDir(-100, book.qdBookId)), new File(pathBuilder.getBookDir(book.userId, book.qdBookId)), true);
			AppSettings.copyFile(new File(pathBuilder.getCoverPath(-100, book.qdBookId)), new File(pathBuilder.getCoverPath(book.userId, book.qdBookId)), true);
			// After the move the emptied -100 chapter directory is removed; delete does nothing if
			// files remain in it.
			new File(pathBuilder.getChapterPath(-100, book.qdBookId)).delete();
			AppSettings.deleteFile(new File(pathBuilder.getBookDir(-100, book.qdBookId)));
			AppSettings.deleteFile(new File(pathBuilder.getCoverPath(-100, book.qdBookId)));
			// The row is saved last, after the files are in place under the user's paths.
			baseActivity.getDataAccess().saveBook(book);
		}
}
