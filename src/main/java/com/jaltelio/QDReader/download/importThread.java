package com.jaltelio.QDReader.download;

import android.content.Context;

import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.service.download.ChapterCache;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.util.SettingsHelper;
import com.jaltelio.QDReader.util.AppSettings;

import java.io.FileOutputStream;

import org.json.JSONObject;

/**
 * Fetches contents: chapter texts of a book into the chapter cache (URLs and files of
 * ChapterCache; VIP texts come only for chapters the user bought), and the user's head image.
 */
public class importThread
{
	Context context;
	long userId;
	int bookId;

	public importThread(long userId, int bookId)
	{
		this.context = BaseApplication.getInstance();
		this.userId = userId;
		this.bookId = bookId;
	}

	public importThread(Context context, int bookId)
	{
		this.context = context;
		this.bookId = bookId;
	}

	/** The text of a free chapter (GB2312), null when it can't be fetched. */
	public String loadContent(int chapterId)
	{
		byte[] body = NetworkUtil.getBytes(context, ChapterCache.buildChapterUrl(bookId, chapterId));
		try
		{
			return body == null ? null : new String(body, "GB2312");
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Downloads the chapters from startChapterId to endChapterId (list order) into the chapter
	 * cache. Answers the number downloaded, -2 when the list or a chapter can't be fetched.
	 */
	public int downloadRange(int qdBookId, int startChapterId, int endChapterId)
	{
		ChapterDownloader list = new ChapterDownloader(context, qdBookId);
		if (!list.checkAccess(0, 1))
			return -2;
		int count = 0;
		boolean inRange = startChapterId <= 0;
		for (ChapterItem chapter : list.fetchChapters())
		{
			if (chapter.chapterId == startChapterId)
				inRange = true;
			if (!inRange)
				continue;
			String url = chapter.isVip == 0 ? ChapterCache.buildChapterUrl(qdBookId, chapter.chapterId) : ChapterCache.buildVipContentUrl(qdBookId, chapter.chapterId);
			String file = chapter.isVip == 0 ? ChapterCache.getCptFilePath(qdBookId, chapter.chapterId) : ChapterCache.getCacheFilePath(qdBookId, chapter.chapterId);
			byte[] body = NetworkUtil.getBytes(context, url);
			if (body == null || !write(file, body))
				return -2;
			ChapterCache.saveChapterStatus(qdBookId, userId, chapter);
			count++;
			if (chapter.chapterId == endChapterId)
				break;
		}
		return count;
	}

	public int downloadBook(int qdBookId)
	{
		return downloadRange(qdBookId, 0, 0);
	}

	/** The URL of the user's head image (HeadImage of the user info), null when unknown. */
	public String fetchContent(long createTime)
	{
		String body = NetworkUtil.get(context, "http://4.if.rd.example/api/GetUserInfo.ashx");
		try
		{
			String url = body == null ? "" : new JSONObject(body).optString("HeadImage");
			return url.length() == 0 ? null : url;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/** Stores the image at url as <dataPath><createTime>.jpg, where UserToken.findFile looks. */
	public void saveContent(String url, long createTime)
	{
		byte[] image = NetworkUtil.getBytes(context, url);
		if (image != null)
			write(new SettingsHelper(context).getDataPath() + createTime + ".jpg", image);
	}

	static boolean write(String file, byte[] data)
	{
		FileOutputStream out = null;
		try
		{
			out = new FileOutputStream(file);
			out.write(data);
			out.close();
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			AppSettings.close(out);
		}
	}
}
