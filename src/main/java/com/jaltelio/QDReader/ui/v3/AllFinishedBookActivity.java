package com.jaltelio.QDReader.ui.v3;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.v3.view.BookFilterPopupView;
import com.jaltelio.QDReader.ui.view.BookStore_BookList;
import com.jaltelio.QDReader_C128373.R;

/**
 * All finished books, filtered by category, order, word range and finish type: the filter button
 * opens BookFilterPopupView, which hands the list URL back through loadUrl.
 */
public class AllFinishedBookActivity extends BaseActivity {
	public TextView selectedText;
	BookFilterPopupView filterPopup;
	LinearLayout listContainer;
	BookStore_BookList bookList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filter_layout);
		LinearLayout container = (LinearLayout) findViewById(R.id.filter_container);
		this.filterPopup = new BookFilterPopupView(this);
		container.addView(this.filterPopup, -1, -2);
		this.selectedText = new TextView(this);
		this.selectedText.setVisibility(View.GONE);
		container.addView(this.selectedText, -1, -2);
		this.listContainer = new LinearLayout(this);
		container.addView(this.listContainer, -1, -1);
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		((Button) findViewById(R.id.filter_btn)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				filterPopup.showPopup();
			}
		});
		// the list starts with the filter's defaults
		BookFilterPopupView.applyFilter(this.filterPopup);
		trackEvent("", "", "", "AllFinishedBookActivity", "", pageTracker.pageName);
	}

	/** Shows the finished books of this list URL (paged by PageIndex). */
	public final void loadUrl(String url) {
		this.listContainer.removeAllViews();
		this.bookList = new BookStore_BookList(this);
		this.bookList.setRequest("AllFinishedBook", url);
		this.listContainer.addView(this.bookList, -1, -1);
		this.bookList.loadUrl(url, "PageIndex");
		this.bookList.load();
	}
}
