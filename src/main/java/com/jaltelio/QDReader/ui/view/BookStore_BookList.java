package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.download.ActivityHelper;
import com.jaltelio.QDReader.download.BagDataManager;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A paged book list fed by a store URL: rows come from the answer's Data array, later pages are
 * appended when the list is scrolled to its end (pageParam=n added to the URL), a pull reloads
 * page 1. Tapping a row opens the book's detail page.
 */
public final class BookStore_BookList extends LinearLayout {
	BaseActivity activity;
	LayoutInflater inflater;
	public PullToRefreshListView listView;
	JSONArray bookArray;
	BookListAdapter2 adapter;
	BagDataManager dataManager;
	private ActivityHelper coverLoader;
	View.OnClickListener itemClickListener = new BookListClickListener(this);
	Handler handler = new BookListHandler(this);

	/** URL of the first page. */
	String content;
	String pageParam;
	int pageNumber = 1;
	int pageCount = 1;
	boolean isLoading;
	boolean loadEnabled = true;
	public boolean autoLoad = true;
	public boolean relatedMode;
	public boolean showCategory;
	boolean noImageMode;
	String requestName = "";
	String requestValue = "";
	String trackName = "";

	public BookStore_BookList(BaseActivity activity) {
		this(activity, false);
	}

	public BookStore_BookList(BaseActivity activity, boolean relatedMode) {
		super(activity);
		this.activity = activity;
		this.relatedMode = relatedMode;
		this.inflater = LayoutInflater.from(activity);
		this.dataManager = new BagDataManager(activity);
		this.coverLoader = new ActivityHelper(activity);
		this.noImageMode = SettingsAccess.getString(activity.getDataAccess(), "SettingBookStoreNoImage", "0").equalsIgnoreCase("1");
		this.listView = new PullToRefreshListView(activity);
		addView(this.listView, new LinearLayout.LayoutParams(-1, -1));
		this.adapter = new BookListAdapter2(this);
		// set at once, so header views added by a host (the book page) show before any row
		this.listView.setAdapter(this.adapter);
		this.listView.setRefreshListener(new BookListRefresher(this));
		this.listView.setRefreshEnabled(true);
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openBook(position - listView.getHeaderViewsCount());
			}
		});
		this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int first, int visible, int total) {
				if (autoLoad && loadEnabled && !isLoading && bookArray != null && pageParam != null
						&& pageNumber < pageCount && first + visible >= total) {
					pageNumber++;
					load();
				}
			}
		});
	}

	static ActivityHelper getCoverLoader(BookStore_BookList list) {
		return list.coverLoader;
	}

	/** Names the request for tracking: the action and its value. */
	public final void setRequest(String name, String value) {
		this.requestName = name;
		this.requestValue = value;
	}

	/** Sets the first-page URL; pageParam is the query name of the page number (null: one page). */
	public final void loadUrl(String url, String pageParam) {
		this.content = url;
		this.pageParam = pageParam;
		this.pageNumber = 1;
	}

	public final void setTrackName(String name) {
		this.trackName = name;
	}

	/** Turns paging on or off; turning it on loads a list that has no rows yet. */
	public final void setLoadEnabled(boolean enabled) {
		this.loadEnabled = enabled;
		if (enabled && this.bookArray == null)
			load();
	}


	public final void clearList() {
		this.bookArray = null;
		this.pageNumber = 1;
		this.pageCount = 1;
		this.adapter.notifyDataSetChanged();
	}

	/** Fetches the current page in the background; the handler binds it. */
	public final void load() {
		if (this.content == null || this.isLoading)
			return;
		this.isLoading = true;
		final String url = pageUrl(this.pageNumber);
		final int page = this.pageNumber;
		this.activity.runInBackground(new Runnable() {
			public void run() {
				JSONObject json = dataManager.requestJson(url, "UTF-8");
				Message msg = new Message();
				msg.what = 1;
				msg.obj = json;
				msg.arg1 = page;
				handler.sendMessage(msg);
			}
		});
		this.activity.trackEvent(this.requestName, "", String.valueOf(this.pageNumber), this.requestValue, "", this.trackName);
	}

	final String pageUrl(int page) {
		if (this.pageParam == null)
			return this.content;
		return this.content + (this.content.indexOf('?') >= 0 ? "&" : "?") + this.pageParam + "=" + page;
	}

	/** Binds an answer: page 1 replaces the rows, later pages are appended. */
	final void bindPage(JSONObject json, int page) {
		this.isLoading = false;
		if (json == null || json.optInt("Result", -1) != 0) {
			this.activity.toaster.show(this.activity, "加载失败，请检查网络", 0);
			if (page > 1 && this.pageNumber == page)
				this.pageNumber = page - 1;
			return;
		}
		JSONArray data = json.optJSONArray("Data");
		if (data == null)
			data = new JSONArray();
		this.pageCount = json.optInt("PageCount", 1);
		if (page <= 1 || this.bookArray == null) {
			this.bookArray = data;
		} else {
			for (int i = 0; i < data.length(); i++)
				this.bookArray.put(data.opt(i));
		}
		this.adapter.notifyDataSetChanged();

	}

	final void openBook(int index) {
		if (this.bookArray == null || index < 0 || index >= this.bookArray.length())
			return;
		int bookId = this.bookArray.optJSONObject(index).optInt("BookId");
		if (bookId <= 0)
			return;
		Intent intent = new Intent();
		intent.putExtra("QDBookId", bookId);
		intent.setClass(this.activity, ShowBookActivity.class);
		this.activity.startActivity(intent);
		this.activity.trackEvent(this.requestName, "", String.valueOf(index), "GetBook", String.valueOf(bookId), this.trackName);
	}
}
