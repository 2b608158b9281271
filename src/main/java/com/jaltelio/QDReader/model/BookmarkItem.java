package com.jaltelio.QDReader.model;

/**
 * A bookmark: a reading position in a book (chapter index and offset), its progress and the
 * chapter's name, with the time it was set.
 */
public final class BookmarkItem {
	public int id;
	public int bookId;
	public int chapterIndex;
	public int offset;
	public float progress;
	public String chapterName;
	public long createTime;
}
