package com.jaltelio.QDReader.model;

/**
 * A recommended book of the store: its id, name and description.
 */
public final class RecommendBook {
	public int bookId;
	public String bookName;
	public String bookDesc;
}
