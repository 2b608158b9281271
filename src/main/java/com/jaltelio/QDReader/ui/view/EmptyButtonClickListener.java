/*
 * Handles the empty-shelf button for either a BookShelfView or a BookListView; each constructor
 * sets one target and leaves the other null, and onClick branches on which one is set.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader_C128373.R;

final class EmptyButtonClickListener implements View.OnClickListener
{
	EmptyButtonClickListener(BookShelfView bookShelfView)
	{
		this.bookShelfView = bookShelfView;
		this.bookListView = null;
	}

	/** BookListView's empty button (shown for the unit-lease shelf only) opens the store's finished books. */
	EmptyButtonClickListener(BookListView bookListView)
	{
		this.bookShelfView = null;
		this.bookListView = bookListView;
	}
	
	public final void onClick(View view)
	{
		// For the list view only category -2 acts; clicks in any other category are ignored.
		if (bookListView != null)
		{
			if (bookListView.category.id == -2)
				bookListView.activity.startActivity(new Intent(bookListView.activity, MainGroupActivity.class).putExtra("MainScreen", 1).putExtra("ScreenIndex", 3));
			return;
		}
		if (view.getId() == R.id.booksview_list_empty_button)
		{
			// Category -2 opens MainGroupActivity at main screen 1, index 3, as the list-view
			// branch does; every other category asks the controller to import local books into it.
			if (bookShelfView.category.id == -2)
			{
				Intent intent = new Intent();
				intent.setClass(bookShelfView.activity, MainGroupActivity.class);
				intent.putExtra("MainScreen", 1);
				intent.putExtra("ScreenIndex", 3);
				bookShelfView.activity.startActivity(intent);
			}
			else
			{
				bookShelfView.controller.importLocalBooks(bookShelfView.category.id);
			}
		}
	}
	
	final BookShelfView bookShelfView;
	final BookListView bookListView;
}
