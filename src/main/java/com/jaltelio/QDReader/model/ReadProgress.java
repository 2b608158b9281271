/*
 * Holder for reading progress: start and last read times, total time, position, chapter count and
 * an int flag.
 */
package com.jaltelio.QDReader.model;

public final class ReadProgress {
	/**
	 * 阅读起始时间
	 */
	public long startTime;
	/**
	 * 最近阅读时间
	 */
	public long lastReadTime;
	/**
	 * 阅读时长
	 */
	public long totalTime;
	/**
	 * 进度
	 */
	public int position;
	/**
	 * 章节数
	 */
	public int chapterCount;
	public int flag;
}
