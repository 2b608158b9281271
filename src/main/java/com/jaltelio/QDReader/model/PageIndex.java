package com.jaltelio.QDReader.model;

/**
 * Marks a bundled book (by its QD book id) as already imported.
 */
public final class PageIndex {
	public int bookId;
}
