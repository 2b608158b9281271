package com.jaltelio.QDReader.model;

/**
 * One laid-out line of a chapter page: its text and its kind (2 = title line, 0 = body line).
 */
public final class TextLine {
	public String text;
	public byte type;

	/**
	 * A title line.
	 */
	public TextLine(String text) {
		this(text, (byte) 2);
	}

	public TextLine(String text, byte type) {
		this.text = text;
		this.type = type;
	}

	/** "lineCount:<characters>,content:<text>"; ChapterDownloader.getPageText strips the prefix. */
	@Override
	public String toString() {
		return "lineCount:" + this.text.length() + ",content:" + this.text;
	}
}
