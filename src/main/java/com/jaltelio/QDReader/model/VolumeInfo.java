package com.jaltelio.QDReader.model;

/**
 * Plain volume holder; code is a String and sortOrder starts at zero.
 */
public final class VolumeInfo {
	public int chapterCount;
	public String code;
	public String name;
	public String coverUrl;
	public String author;
	public String summary;
	public int status;
	public int sortOrder;
}
