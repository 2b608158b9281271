/*
 * Bookmark holder: an id, the chapter it points to, a title and text content.
 */
package com.jaltelio.QDReader.model;

public final class BookmarkInfo {
	public long chapterId;
	public String content;
	public long id;
	public String title;
}
