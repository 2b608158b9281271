package com.jaltelio.QDReader.ui;

/** Told by BaseActivity when the book it was adding to the shelf is on it (field bookcaseCallback). */
public interface BookcaseActionListener
{
	void onBookAddedToBookcase();
}
