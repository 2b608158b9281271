/*
 * Plain mutable holder for a book's title, author, cover, status, chapter count and update time.
 */
package com.jaltelio.QDReader.model;

public final class BookDetail {
	public int status;
	public long updateTime;
	public String author;
	public String cover;
	public int chapterCount;
	public String title;
}
