package com.jaltelio.QDReader.util;

import android.content.Context;

import java.io.File;

/**
 * The app's storage folders. Every folder name ends with "/" so that callers can append a file
 * name directly. Books of a user sit in getBookDir()+userId+"/": the book file <bookId>.qd and the
 * chapter folder <bookId>/.
 */
public final class SettingsHelper
{
	private String rootDir;

	public SettingsHelper(Context context)
	{
		File root = context.getExternalFilesDir(null);
		if (root == null)
			root = context.getFilesDir();
		this.rootDir = root.getAbsolutePath() + "/";
		new File(getBookDir()).mkdirs();
		new File(getCoverDir()).mkdirs();
		new File(getCacheDir()).mkdirs();
		new File(getDataPath()).mkdirs();
		new File(getDownloadDirectory()).mkdirs();
	}

	public final String getBookDir()
	{
		return this.rootDir + "book/";
	}

	public final String getCoverDir()
	{
		return this.rootDir + "cover/";
	}

	public final String getCacheDir()
	{
		return this.rootDir + "cache/";
	}

	public final String getDataPath()
	{
		return this.rootDir + "data/";
	}

	public final String getDownloadDirectory()
	{
		return this.rootDir + "download/";
	}

	/** Folder of the font files (.ttf/.otf) the reader can use. */
	public final String getFontDir()
	{
		return this.rootDir + "font/";
	}

	/** Folder of the chapter files of a book of a user. */
	public final String getChapterPath(long userId, int bookId)
	{
		return getBookDir() + userId + "/" + bookId + "/";
	}

	/** Book file of a user. */
	public final String getBookDir(long userId, int bookId)
	{
		return getBookDir() + userId + "/" + bookId + ".qd";
	}

	/** Cover file of a book of a user. */
	public final String getCoverPath(long userId, int bookId)
	{
		return getCoverDir() + userId + "/" + bookId + ".jpg";
	}
}
