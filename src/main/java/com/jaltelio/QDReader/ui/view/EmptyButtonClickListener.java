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
	}
	
	public final void onClick(View view)
	{
		if (view.getId() == R.id.booksview_list_empty_button)
		{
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
}
