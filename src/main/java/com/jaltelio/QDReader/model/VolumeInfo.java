package com.jaltelio.QDReader.model;

/**
 * Plain volume holder; volumeCode is a String and sortOrder starts at zero.
 */
public final class VolumeInfo {
	public int chapterCount;
	public String volumeCode;
	public String volumeName;
	public String coverUrl;
	public String author;
	public String summary;
	public int status;
	public int sortOrder;
}
