package com.jaltelio.QDReader.bookstore;

/**
 * A page of the book store pager. The pager listener calls loadData() when the page is shown.
 */
public interface BookStoreSection {
	void loadData();
}
