/*
 * Test screen that shows a BookListView for a category record built in code, with id 0 and a fixed
 * name, and reloads it before making it the content view.
 */
package com.jaltelio.QDReader.ui;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.jaltelio.QDReader.model.CategoryRecord;
import com.jaltelio.QDReader.ui.view.BookListView;

public class TestActivity extends BaseActivity{
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		// The record is built here rather than loaded, so the list gets category id 0.
		CategoryRecord cr = new CategoryRecord();
		cr.id = 0;
		cr.name = "呵呵";
		BookListView blv = new BookListView(this, cr);
		blv.reload();
		
		setContentView(blv);
		
	}
	
	protected void onResume() {
		super.onResume();

	}

}
