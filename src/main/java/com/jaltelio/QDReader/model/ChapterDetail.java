/*
 * Holder for one chapter's id, title, author, summary, content, url and update time.
 */
package com.jaltelio.QDReader.model;

public final class ChapterDetail {
	public String summary;
	public String content;
	public String url;
	public String author;
	public String title;
	public long chapterId;
	public long updateTime;
}
