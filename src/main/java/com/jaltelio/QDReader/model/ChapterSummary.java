/*
 * Holder for a chapter unit's title, unitId, count and update time.
 */
package com.jaltelio.QDReader.model;

public final class ChapterSummary {
	public long updateTime;
	public int count;
	public String title;
	public long unitId;

}
