/*
 * Shows the user's recommended books ten at a time, with a footer holding a loading mark and a
 * "load more" text. loadMoreBooks requests the next page on a new thread and posts a what-1
 * Message to LoadMoreHandler. The message carries the merged array of old and new rows, or arg1 -1
 * on failure. updateList then clears isLoading, advances pageIndex and redraws. Taps on rows go
 * through UserCenterBookListItemClickListener to openBook.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.download.ActivityHelper;
import com.jaltelio.QDReader.download.BagDataManager;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;

import org.json.JSONArray;

/**
 * The user center's recommended books (GetUserFavorNew.ashx), a page at a time: touching the list
 * loads the next page into it; a row opens the book's detail page.
 */
public final class BookStore_UserCenter_BookList extends LinearLayout {
	BaseActivity activity;
	LayoutInflater inflater;
	public ListView listView;
	JSONArray bookJsonArray;
	BookListAdapter adapter;
	/** Child 0: the loading mark, child 1: the "load more" text. */
	LinearLayout footerLayout;
	TextView loadMoreText;
	boolean noImageMode;
	/**
	 * The number of pages loaded so far; the next request asks for pageIndex + 1.
	 */
	int pageIndex = 0;
	/**
	 * Set while a request is in flight, so at most one page loads at a time.
	 */
	boolean isLoading;
	private ActivityHelper coverLoader;
	Handler handler = new LoadMoreHandler(this);

	public BookStore_UserCenter_BookList(BaseActivity activity) {
		super(activity);
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.coverLoader = new ActivityHelper(activity);
		this.noImageMode = SettingsAccess.getString(activity.getDataAccess(), "SettingBookStoreNoImage", "0").equalsIgnoreCase("1");
		this.listView = new ListView(activity);
		this.footerLayout = new LinearLayout(activity);
		this.footerLayout.addView(new ProgressBar(activity));
		// The loading mark stays hidden until a load starts.
		this.footerLayout.getChildAt(0).setVisibility(GONE);
		this.loadMoreText = new TextView(activity);
		this.footerLayout.addView(this.loadMoreText);
		// The footer is added before setAdapter, which ListView requires on older platform
		// versions.
		this.listView.addFooterView(this.footerLayout);
		this.adapter = new BookListAdapter(this);
		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(new UserCenterBookListItemClickListener(this));
		this.listView.setOnTouchListener(new BookListTouchListener(this));
		addView(this.listView, new LinearLayout.LayoutParams(-1, -1));
	}

	static ActivityHelper getCoverLoader(BookStore_UserCenter_BookList list) {
		return list.coverLoader;
	}

	/**
	 * Starts loading the next page unless one is loading; returns the loading thread, or null when
	 * none was started.
	 */
	public static Thread loadMoreBooks(final BookStore_UserCenter_BookList list) {
		if (list.isLoading)
			return null;
		list.isLoading = true;
		list.footerLayout.getChildAt(0).setVisibility(VISIBLE);
		// Example: with 2 pages loaded, page 3 is requested, that is rows 21 to 30 at pageSize 10.
		final int page = list.pageIndex + 1;
		Thread thread = new Thread(new Runnable() {
			public void run() {
				JSONArray books = new BagDataManager(list.activity).requestArray(
						"http://api.reader.example/BookStoreAPI/GetUserFavorNew.ashx?pageSize=10&pageIndex=" + page);
				Message msg = new Message();
				msg.what = 1;
				// arg1 -1 marks a failed request; otherwise it holds the page number.
				msg.arg1 = books == null ? -1 : page;
				// Only a failure clears the flag here. After a success it stays set until
				// updateList, so no second request starts before the merged rows are shown.
				if (books == null)
					list.isLoading = false;

				if (books != null) {
					// the new page goes after the rows already shown
					JSONArray all = new JSONArray();
					for (int i = 0; list.bookJsonArray != null && i < list.bookJsonArray.length(); i++)
						all.put(list.bookJsonArray.opt(i));
					for (int i = 0; i < books.length(); i++)
						all.put(books.opt(i));
					msg.obj = all;
				}
				list.handler.sendMessage(msg);
			}
		});
		thread.start();
		return thread;
	}

	/**
	 * Advances pageIndex by one page and redraws; meant to run after a page has arrived.
	 */
	static void updateList(BookStore_UserCenter_BookList list) {
		list.isLoading = false;
		list.pageIndex++;
		list.adapter.notifyDataSetChanged();
	}

	/**
	 * Opens ShowBookActivity with the given book id as QDBookId.
	 */
	final void openBook(int bookId) {
		Intent intent = new Intent();
		intent.putExtra("QDBookId", bookId);
		intent.setClass(this.activity, ShowBookActivity.class);
		this.activity.startActivity(intent);
	}
}
