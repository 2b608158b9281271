/*
 * Puts one list view in this layout and switches its adapter between two modes. init must run
 * first to create the list, then setUserCenterView adds the profile header and saves the
 * recommendation adapter and click listener the list already has. start restores those if stop has
 * replaced them, and stop fills the list with the names of the recent books and a click listener
 * that opens the tapped book. The profile header stays in both modes because it belongs to the
 * list view, not to the adapter.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.ui.GroupActivity.UserCenterActivity;
import com.jaltelio.QDReader.ui.view.BookStore_UserCenter_BookList;

import java.util.ArrayList;

/**
 * Body of the user centre tab: one list with the profile (ui.view.UserCenterView) as its header.
 * scanMode 0 (start) lists the recommended books (BookStore_UserCenter_BookList, first page loaded
 * on the first start); scanMode 1 (stop) lists the reading record, the books opened here, last
 * read first; a tap opens that book.
 */
public final class ScanRecordView extends LinearLayout {
	final UserCenterActivity activity;
	public int scanMode = 0;
	BookStore_UserCenter_BookList recommendList;
	private ListAdapter recommendAdapter;
	private AdapterView.OnItemClickListener recommendClick;
	private boolean recommendRequested;
	ArrayList<BookItem> recentBooks = new ArrayList<BookItem>();

	public ScanRecordView(UserCenterActivity paramActivity) {
		super(paramActivity);
		activity = paramActivity;
	}

	public final void init() {
		setOrientation(VERTICAL);
		recommendList = new BookStore_UserCenter_BookList(activity);
		addView(recommendList, new LayoutParams(-1, -1));
	}

	public final void setUserCenterView(com.jaltelio.QDReader.ui.view.UserCenterView userCenterView) {
		ListView listView = recommendList.listView;
		listView.addHeaderView(userCenterView);
		// With a header added, the list's adapter is a HeaderViewListAdapter, so the inner
		// recommendation adapter is unwrapped and kept for start.
		recommendAdapter = ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
		recommendClick = listView.getOnItemClickListener();
	}

	/** The recommendation tab. */
	public final void start() {
		ListView listView = recommendList.listView;
		// setAdapter wraps again because of the header, so the wrapped adapter is compared; only a
		// list that stop has switched is restored.
		if (((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter() != recommendAdapter) {
			listView.setAdapter(recommendAdapter);
			listView.setOnItemClickListener(recommendClick);
		}
		// The first page is requested on the first start only; later starts show what the list
		// already holds.
		if (!recommendRequested) {
			recommendRequested = true;
			BookStore_UserCenter_BookList.loadMoreBooks(recommendList);
		}
	}

	/** The reading-record tab. */
	public final void stop() {
		ListView listView = recommendList.listView;
		// Read again on each stop, so a book opened since the last switch shows up.
		recentBooks = activity.getDataAccess().getRecentBooks();
		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; i < recentBooks.size(); i++) {
			names.add(recentBooks.get(i).bookName);
		}
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions count the header rows; with one header, a tap at position 1 opens
				// recentBooks index 0, and a tap on the header is ignored.
				position -= recommendList.listView.getHeaderViewsCount();
				if (position >= 0 && position < recentBooks.size()) {
					BookManager.openBook(activity, recentBooks.get(position), false);
				}
			}
		});
	}
}
