/*
 * Notice holder with an id, title, content and url.
 */
package com.jaltelio.QDReader.model;

public final class UpdateNotice {
	public String content;
	public int noticeId;
	public String url;
	public String title;
}
