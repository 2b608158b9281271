/*
 * One reading entry: an int date, book id and name, and read time.
 */
package com.jaltelio.QDReader.model;

public final class ReadingRecord {
	public int date;
	public int bookId;
	public String bookName;
	public int readTime;
}
