/*
 * Per-book reading counters: start and last read times, read and page counts, chapter id.
 */
package com.jaltelio.QDReader.model;

public final class ReadStats {
	public long startTime;
	public long lastReadTime;
	public int bookId;
	public int readCount;
	public int pageCount;
	public int chapterId;
}
