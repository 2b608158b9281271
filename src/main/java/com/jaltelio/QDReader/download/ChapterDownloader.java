/*
 * checkAccess fetches this book's info once and keeps its Data object. fetchBookInfo,
 * fetchChapters, getChapterUpdates, getVolumes and getUnitIds then read only that stored object,
 * so they must run after a successful checkAccess. The methods that take ids as arguments
 * (fetchChapter, requestUpdates, requestSync) are stateless requests. All of them parse answers
 * through ChapterBuyRequest.parse, which gives null for an unreachable server or a body that is
 * not JSON.
 */
package com.jaltelio.QDReader.download;

import android.content.Context;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.VolumeInfo;
import com.jaltelio.QDReader.util.SettingsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's book and chapter-list API: a book's info with its chapters and volumes, chapter
 * updates, the bookshelf sync and the cover. checkAccess fetches the book once; the other getters
 * read that answer (its Data object).
 */
public class ChapterDownloader
{
	Context context;
	int qdBookId;
	/**
	 * Data of the last successful checkAccess; null before one, and a failed call leaves the
	 * earlier value in place.
	 */
	JSONObject data;

	public ChapterDownloader(Context context)
	{
		// qdBookId 0 suits callers that only use the methods taking their own ids, or the shared
		// cover URL.
		this(context, 0);
	}

	public ChapterDownloader(Context context, int qdBookId)
	{
		this.context = context;
		this.qdBookId = qdBookId;
	}

	/** Book info with Chapters[] and Volumes[] in Data, or null when the server can't be reached. */
	public JSONObject fetchChapter(int bookId)
	{
		// Uses the bookId argument, not qdBookId, and leaves data untouched.
		return ChapterBuyRequest.parse(NetworkUtil.get(context, "http://api.reader.example/Yuncheng/GetBookInfo.ashx?bookId=" + bookId));
	}

	/**
	 * Fetches this book's info; updateChapterId is the last chapter known here (0 for none) and
	 * flag 1 asks for the whole list. False when the server refuses or can't be reached.
	 */
	public boolean checkAccess(int updateChapterId, int flag)
	{
		JSONObject json = ChapterBuyRequest.parse(NetworkUtil.get(context, "http://api.reader.example/Yuncheng/GetBookInfo.ashx?bookId=" + qdBookId
				+ "&updateChapterId=" + updateChapterId + "&flag=" + flag));
		// A missing Result reads as -1, so any answer without Result 0 counts as refused.
		if (json == null || json.optInt("Result", -1) != 0)
			return false;
		data = json.optJSONObject("Data");
		return data != null;
	}

	public BookItem fetchBookInfo() throws JSONException
	{
		// Throws rather than returning null, unlike the other getters.
		if (data == null)
			throw new JSONException("no book info");
		BookItem book = new BookItem();
		// BookId and BookName are required and throw JSONException when missing; the other fields
		// default to 0 or "".
		book.qdBookId = data.getInt("BookId");
		book.bookName = data.getString("BookName");
		book.author = data.optString("Author");
		// For example, book 1234 is stored at getBookDir() + "1234.qd".
		book.filePath = new SettingsHelper(context).getBookDir() + book.qdBookId + ".qd";
		book.bookType = "qd";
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
		JSONArray chapters = data.optJSONArray("Chapters");
		// totalCount is the length of the full Chapters list, 0 when the answer has none.
		book.totalCount = chapters == null ? 0 : chapters.length();
		return book;
	}

	public ChapterItem[] fetchChapters()
	{
		if (data == null)
			return null;
		// A missing Chapters array yields an empty array, not null.
		ArrayList<ChapterItem> list = parseChapters(data.optJSONArray("Chapters"));
		return list.toArray(new ChapterItem[list.size()]);
	}

	/** Chapters of the list that changed since updateChapterId (Data.UpdateChapters, may be absent). */
	public ArrayList<ChapterItem> getChapterUpdates()
	{
		if (data == null)
			return null;
		// Absent UpdateChapters gives an empty list; null means checkAccess has not succeeded.
		return parseChapters(data.optJSONArray("UpdateChapters"));
	}

	public ArrayList<VolumeInfo> getVolumes()
	{
		if (data == null)
			return null;
		ArrayList<VolumeInfo> list = new ArrayList<VolumeInfo>();
		JSONArray array = data.optJSONArray("Volumes");
		for (int i = 0; array != null && i < array.length(); i++)
		{
			JSONObject json = array.optJSONObject(i);
			VolumeInfo tag = new VolumeInfo();
			tag.volumeCode = json.optString("VolumeCode");
			tag.volumeName = json.optString("VolumeName");
			list.add(tag);
		}
		return list;
	}

	/** The distinct unit ids (ui) of the chapters, in list order. */
	public int[] getUnitIds()
	{
		ChapterItem[] chapters = fetchChapters();
		if (chapters == null)
			return null;
		ArrayList<Integer> ids = new ArrayList<Integer>();
		// Units 0 or below are skipped and each id is kept once at its first position, so units 7,
		// 7, 9, 0, 7 give [7, 9]. The long unit id is narrowed to int.
		for (ChapterItem chapter : chapters)
			if (chapter.unitId > 0 && !ids.contains(Integer.valueOf((int) chapter.unitId)))
				ids.add(Integer.valueOf((int) chapter.unitId));
		int[] result = new int[ids.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = ids.get(i).intValue();
		return result;
	}

	/** Downloads the cover into <coverDir><bookId>.jpg; false when there is none. */
	public boolean hasCover()
	{
		byte[] image = NetworkUtil.getBytes(context, getCoverUrl(qdBookId));
		// Nothing is written when the cover is missing or empty.
		if (image == null || image.length == 0)
			return false;
		try
		{
			// The file is coverDir + qdBookId + ".jpg", for example "1234.jpg".
			FileOutputStream out = new FileOutputStream(new File(new SettingsHelper(context).getCoverDir() + qdBookId + ".jpg"));
			try
			{
				out.write(image);
			}
			finally
			{
				// The stream is closed even when write fails; that exception then reaches the
				// catch and gives false.
				out.close();
			}
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	public static String getCoverUrl(int bookId)
	{
		// Ids from 50000000 up use the GetBookCover endpoint (50000123 gives ...?bookid=50000123);
		// lower ids use the image host path, so 1234 gives .../books/1234/1234.jpg.
		if (bookId >= 50000000)
			return "http://api.reader.example/Yuncheng/GetBookCover.ashx?bookid=" + bookId;
		return "http://image.reader.example/books/" + bookId + "/" + bookId + ".jpg";
	}

	/** Chapters after updateChapterId/updateChapterTime: Result, Data[] (with vn). */
	public JSONObject requestUpdates(int qdBookId, int updateChapterId, long updateChapterTime)
	{
		return ChapterBuyRequest.parse(NetworkUtil.get(context, "http://api.reader.example/Yuncheng/GetChapterUpdates.ashx?bookId=" + qdBookId
				+ "&chapterId=" + updateChapterId + "&time=" + updateChapterTime));
	}

	/** Bookshelf sync: InsertList, DeleteList, UpdateChapters, FavoriteCategory, ServerTime. */
	public JSONObject requestSync(long lastTime, String syncKey, String bookIds, String updateIds, String updateTimes)
	{
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("lastTime", String.valueOf(lastTime)));
		// A null syncKey is sent as an empty field; the other strings go as given.
		params.add(new BasicNameValuePair("syncKey", syncKey == null ? "" : syncKey));
		params.add(new BasicNameValuePair("bookIds", bookIds));
		params.add(new BasicNameValuePair("updateIds", updateIds));
		params.add(new BasicNameValuePair("updateTimes", updateTimes));
		return ChapterBuyRequest.parse(NetworkUtil.post(context, "http://4.if.rd.example/api/SyncBookShelf.ashx", params));
	}

	/**
	 * Maps the short keys: c id, n name, v vip flag, p price, t update time, w words, vc volume
	 * code, ui unit id, pn page index. Missing keys default to 0 or "", and a null array gives an
	 * empty list.
	 */
	static ArrayList<ChapterItem> parseChapters(JSONArray array)
	{
		ArrayList<ChapterItem> list = new ArrayList<ChapterItem>();
		for (int i = 0; array != null && i < array.length(); i++)
		{
			JSONObject json = array.optJSONObject(i);
			ChapterItem chapter = new ChapterItem();
			chapter.chapterId = json.optInt("c");
			chapter.chapterName = json.optString("n");
			chapter.isVip = json.optInt("v");
			chapter.price = json.optInt("p");
			chapter.updateTime = json.optLong("t");
			chapter.wordsCount = json.optInt("w");
			chapter.volumeCode = json.optString("vc");
			chapter.unitId = json.optLong("ui");
			chapter.pageIndex = json.optInt("pn");
			list.add(chapter);
		}
		return list;
	}
}
