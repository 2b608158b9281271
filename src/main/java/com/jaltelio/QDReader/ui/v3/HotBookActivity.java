/*
 * Shows a book list loaded from a URL passed in the intent, under an optional title. onCreate
 * clears the container and adds a new BookStore_BookList. It then sets the URL with "pageIndex" as
 * the paging parameter and the "AllCompleteBook" request before calling load, so the list is
 * configured before it fetches.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.view.BookStore_BookList;
import com.jaltelio.QDReader_C128373.R;

import org.json.JSONArray;

public class HotBookActivity extends BaseActivity {
	JSONArray items = new JSONArray();
	JSONArray cachedItems = new JSONArray();
	BookStore_BookList bookList;
	public String url = null;
	String source;
	String title;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.hot_book_activity);
		
		backButton = (Button) findViewById(R.id.btnBack);
		titleView=(TextView) findViewById(R.id.title);
		backButton.setOnClickListener(clickListener);
		container=(LinearLayout) findViewById(R.id.Container);
		Intent intent = getIntent();
		if(intent.hasExtra("URL")){
			url=intent.getStringExtra("URL");
		}
		if (intent.hasExtra("Source")) {
			source=intent.getStringExtra("Source");
		}
		if(intent.hasExtra("Title")){
			title=intent.getStringExtra("Title");
		}
		// An empty or missing title keeps the layout's own text.
		if(title!=null&&title.length()>0){
			titleView.setText(title);
		}
		// Clearing first ensures the container holds only the new list.
		container.removeAllViews();
			if (bookList != null) {
				bookList=null;
			}
		
		bookList=new BookStore_BookList(this);
		container.addView(bookList);
		// url stays null when the "URL" extra is absent and is passed on as-is.
		bookList.loadUrl(url, "pageIndex");
		bookList.setRequest("AllCompleteBook", "");
		bookList.load();
	}
	
	private View.OnClickListener clickListener = new BackButtonClickListener(this);

	LinearLayout container;
	Button backButton;
	TextView titleView;
}
