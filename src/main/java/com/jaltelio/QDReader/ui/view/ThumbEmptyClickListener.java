/*
 * Handles taps on the empty-state button of a BooksThumbView.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader_C128373.R;

final class ThumbEmptyClickListener implements View.OnClickListener {
    final BooksThumbView owner;

    ThumbEmptyClickListener(BooksThumbView view) {
        owner = view;
    }

    @Override
    public final void onClick(View view) {
        if(view.getId() == R.id.booksview_thumb_empty_button){
	        // Category -2 opens MainGroupActivity with extras MainScreen=1 and ScreenIndex=3;
	        // every other category asks the bookshelf manager to import local books into that
	        // category id.
	        if(owner.bookCategory.id == -2){
		         Intent intent = new Intent();
		         intent.setClass(owner.activity, MainGroupActivity.class);
		         intent.putExtra("MainScreen", 1);
		         intent.putExtra("ScreenIndex", 3);
		         owner.activity.startActivity(intent);	        	
	        }else{
	        	owner.bookshelf.importLocalBooks(owner.bookCategory.id);	        	
	        }
        }
    }
}
