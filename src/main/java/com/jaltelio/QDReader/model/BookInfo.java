/*
 * Public mutable fields describing one book, including its group and category ids and names, with
 * no methods. updateTime is an int here, while BookDetail stores it as a long.
 */
package com.jaltelio.QDReader.model;

public final class BookInfo {
	public int wordCount;
	public String cover;
	public int bookId;
	public int status;
	public String url;
	public int categoryId;
	public String description;
	public String author;
	public int chapterCount;
	public String bookName;
	public int updateTime;
	public int groupId;
	public String groupName;
	public int orderIdEx;
	public int isShowCover;
	public String categoryName;
	public String authorName;
	public int enableBookUnitBuy;
	public int enableBookUnitLease;

}
