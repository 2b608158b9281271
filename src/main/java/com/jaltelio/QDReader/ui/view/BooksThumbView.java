/*
 * Shows one bookshelf category as a pull-to-refresh list, with a progress bar while loading and an
 * empty panel when there are no rows. reload shows the progress bar and starts a thread running
 * ThumbLoadTask, which calls loadBooks to fill loadedBooks and books from the data access layer,
 * then posts message 0 to handler. ThumbHandler runs on the thread that built this view: it
 * creates the BooksThumbAdapter on first use, refreshes it and calls updateEmptyState. setBooks
 * and applyLoadedBooks replace the list directly and redraw the same way, and the listeners in
 * this package read the package-private fields.
 */
package com.jaltelio.QDReader.ui.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.CategoryRecord;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;
import com.jaltelio.QDReader_C128373.R;

import java.util.ArrayList;

public final class BooksThumbView extends RelativeLayout {
	/**
	 * Cached separator bitmap, decoded lazily by getSplitBitmap.
	 */
	private Bitmap aBitmap;
	/**
	 * Created by ThumbHandler on the first load-finished message and null before that, so
	 * updateEmptyState and notifyAdapterChanged do nothing until the first load completes.
	 */
	public BooksThumbAdapter adapter;
	BaseActivity activity;
	/**
	 * Current list for the view; loadBooks assigns it from the loading thread, and setBooks and
	 * applyLoadedBooks replace it directly.
	 */
	ArrayList books;
	CategoryRecord bookCategory;
	BookshelfManager bookshelf;
	LinearLayout emptyView;
	TextView emptyText;
	Button emptyButton;
	ProgressBar loadingView;
	/**
	 * Result of the latest query in loadBooks, kept separately so applyLoadedBooks can copy it
	 * back into books.
	 */
	ArrayList loadedBooks;
	PullToRefreshListView listView;
	/**
	 * Page number used for the query offset; loadBooks resets it to 0 before use, so the offset is
	 * always 0.
	 */
	int pageIndex = 0;
	/**
	 * Built in the field initializer, so it binds to the Looper of the thread that constructs the
	 * view; ThumbLoadTask posts to it so the UI updates run there rather than on the loading
	 * thread.
	 */
	Handler handler = new ThumbHandler(this);

	public BooksThumbView(BaseActivity bookcaseactivity, BookshelfManager bookshelfmanager, CategoryRecord categoryrecord) {
		super(bookcaseactivity);
		activity = bookcaseactivity;
		bookCategory = categoryrecord;
		bookshelf = bookshelfmanager;
		// -1 for both dimensions is MATCH_PARENT, so this view and the inflated layout fill their
		// parents.
		setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(bookcaseactivity).inflate(R.layout.booksview_thumb, null);
		addView(view, new RelativeLayout.LayoutParams(-1, -1));
		listView = (PullToRefreshListView) view.findViewById(R.id.lst_qdbookcase_thumb);
		listView.setRefreshEnabled(true);
		emptyView = (LinearLayout) view.findViewById(R.id.booksview_thumb_empty);
		emptyText = (TextView) view.findViewById(R.id.booksview_thumb_empty_text);
		emptyButton = (Button) view.findViewById(R.id.booksview_thumb_empty_button);
		loadingView = (ProgressBar) view.findViewById(R.id.booksview_thumb_loading);
		// Shelf mode 0 allows pull-to-refresh and picks one of two empty-state messages by
		// category id; any other mode shows a third message and turns refresh off.
		// updateEmptyState repeats this choice whenever the list is empty.
		if (bookshelfmanager.shelfMode == 0) {
			if (bookCategory.id == 0)
				emptyText.setText("\u60A8\u8FD8\u6CA1\u6709\u5F00\u59CB\u770B\u4E66,\u53BB\u8D77\u70B9\u4E66\u5E93\u770B\u770B\u5427");
			else
				emptyText.setText("\u672C\u4E66\u67B6\u6682\u65E0\u4E66\u7C4D,\u53BB\u8D77\u70B9\u4E66\u5E93\u770B\u770B\u5427");
			listView.setRefreshEnabled(true);
		} else {
			emptyText.setText("\u672C\u4E66\u67B6\u6682\u65E0\u4E66\u7C4D,\u8BF7\u5BFC\u5165\u672C\u5730\u4E66\u7C4D");
			listView.setRefreshEnabled(false);
		}
		// Load-more stays on in every mode; ThumbRefreshListener forwards it to the bookshelf
		// manager.
		listView.setLoadMoreEnabled(true);
		listView.setRefreshListener(new ThumbRefreshListener(this));
		ThumbEmptyClickListener l = new ThumbEmptyClickListener(this);
		emptyButton.setOnClickListener(l);
	}

	/**
	 * Runs on the ThumbLoadTask thread and picks one query by login state, category id, shelf mode
	 * and whether a sort order is set. For example, logged in with an empty sort order and
	 * category 5, the filter is the current user's rows or user 0 with CategoryId=5, ordered by
	 * LastReadTime desc. A non-empty sortOrder is spliced into the ORDER BY ahead of a
	 * tie-breaking column.
	 */
	static void loadBooks(BooksThumbView thumbview) {
		thumbview.pageIndex = 0;
		ArrayList arrayList = new ArrayList();
		// Row offset for the LIMIT clause: pageIndex times the page size of 10000, so here 0 *
		// 10000 = 0 and every query reads rows 0 to 9999.
		int i = thumbview.pageIndex * 10000;
		// Category -10 is checked first in both login branches and ignores sort order and shelf
		// mode; only the second argument differs, -100 when logged in and -1 otherwise.
		if (thumbview.activity.isLoggedIn()) {
			if (thumbview.bookCategory.id == -10) {
				thumbview.loadedBooks = thumbview.activity.getDataAccess().queryBooks(" QDUserId=-100 and LastReadTime > 0  order by LastReadTime desc limit " + i + ",10000", -100L);
			} else if (thumbview.bookshelf.sortOrder.length() == 0) {
				if (thumbview.bookCategory.id == -1) {
					thumbview.loadedBooks = thumbview.activity.getDataAccess().queryBooks("(QDUserId=" + thumbview.activity.application.getQdUserId()+"  or QDUserId=0 )"  + " order by LastReadTime desc " + " limit " + i + ",10000", -1L);
				} else {
					thumbview.loadedBooks = thumbview.activity.getDataAccess().queryBooks("((QDUserId=" + thumbview.activity.application.getQdUserId()+" or QDUserId=0" + ") and CategoryId="
							+ thumbview.bookCategory.id + " ) " + " order by " + " LastReadTime desc" + " limit " + i + ",10000", -1L);
				}
			} else if (thumbview.bookCategory.id == -1) {
				thumbview.loadedBooks = thumbview.activity.getDataAccess().queryBooks("(QDUserId=" + thumbview.activity.application.getQdUserId()+" or QDUserId=0)  " + " order by "
						+ thumbview.bookshelf.sortOrder + ",LastReadTime desc " + " limit " + i + ",10000", -1L);
			} else {
				thumbview.loadedBooks = thumbview.activity.getDataAccess().queryBooks("((QDUserId=" + thumbview.activity.application.getQdUserId()+" or QDUserId=0" 
						+ ") and CategoryId=" + thumbview.bookCategory.id + " ) "
						+ " order by " + thumbview.bookshelf.sortOrder + ",LastReadTime desc"
						+ " limit " + i + ",10000", -1L);
			}
		} else if (thumbview.bookCategory.id == -10) {
						thumbview.loadedBooks = thumbview.activity.getDataAccess().queryBooks(" QDUserId=-100 and LastReadTime > 0  order by LastReadTime desc limit " + i + ",10000", -1L);
		} else if (thumbview.bookshelf.shelfMode == 0) {
			if (thumbview.bookCategory.id == -1)
				thumbview.loadedBooks = thumbview.activity.getDataAccess().queryBooks(
						"((Type = 'qd' and QDUserId=" + thumbview.activity.application.getQdUserId() + ") or Type != 'qd') and LastReadTime > 0 and Status <> -1 order by LastReadTime desc limit " + i + ",10000", -1L);
			else if (thumbview.bookCategory.id == -2)
				thumbview.loadedBooks = thumbview.activity.getDataAccess().queryBooks(
						"Type = 'qd' and (EnableBookUnitLease = 1 or EnableBookUnitLease == 1) order by case when LastRentExpiredTime is null then 0 else LastRentExpiredTime end ,LastReadTime desc limit "
								+ i + ",10000", thumbview.activity.application.getQdUserId());
		        else if (thumbview.bookshelf.sortOrder.length() == 0)
			{
				if (thumbview.bookCategory.id == 0) {
					thumbview.loadedBooks = thumbview.activity.getDataAccess().queryBooks("CategoryId=" + thumbview.bookCategory.id
							+ " and Type = 'qd' " + "order by LocalLastVipChapterId desc limit " + i + ",10000",
							thumbview.activity.application.getQdUserId());
				} else {
					thumbview.loadedBooks = thumbview.activity.getDataAccess().queryBooks(
							"CategoryId=" + thumbview.bookCategory.id
									+ " and Type = 'qd' "
									+ "order by LocalLastChapterId desc limit " + i + ",10000",
									thumbview.activity.application.getQdUserId());
				}
			} else
				thumbview.loadedBooks = thumbview.activity.getDataAccess().queryBooks(
						"CategoryId=" + thumbview.bookCategory.id + " and Type = 'qd' order by "
								+ thumbview.bookshelf.sortOrder + ",LocalLastVipChapterId " + " limit " + i + ",10000",
								thumbview.activity.application.getQdUserId());
		} else
		  {
			if (thumbview.bookCategory.id == 0) {
				thumbview.loadedBooks = thumbview.activity.getDataAccess().queryBooks(
						"Type <> 'qd'" + " order by LastReadTime desc limit " + i + ",10000", -1L);

			} else {
				thumbview.loadedBooks = thumbview.activity.getDataAccess().queryBooks(
						"CategoryId=" + thumbview.bookCategory.id + " and Type <> 'qd' order by LastReadTime desc limit " + i + ",10000", -1L);
			}
		}
		// books is replaced here as well, so it already holds the new rows when ThumbHandler
		// refreshes the adapter.
		thumbview.books = thumbview.loadedBooks;
	}

	public final void reload() {
		// 0 is View.VISIBLE; ThumbHandler sets it back to GONE when the load finishes.
		loadingView.setVisibility(0);
		(new Thread(new ThumbLoadTask(this))).start();
	}

	/**
	 * Does nothing until the adapter exists. An empty adapter swaps the list for the empty panel
	 * and resets its text, button and refresh flag by shelf mode and category; otherwise the list
	 * is shown again. The button is shown only for category -2 in mode 0 and in every other mode,
	 * the two cases ThumbEmptyClickListener acts on.
	 */
	public final void updateEmptyState() {
		if (adapter != null)
			if (adapter.getCount() == 0) {
				emptyView.setVisibility(0);
				listView.setVisibility(8);
				if (bookshelf.shelfMode == 0) {
					if (bookCategory.id == 0)
						emptyText.setText("\u60A8\u8FD8\u6CA1\u6709\u5F00\u59CB\u770B\u4E66,\u53BB\u8D77\u70B9\u4E66\u5E93\u770B\u770B\u5427");
					else
						emptyText.setText("\u672C\u4E66\u67B6\u6682\u65E0\u4E66\u7C4D,\u53BB\u8D77\u70B9\u4E66\u5E93\u770B\u770B\u5427");
					listView.setRefreshEnabled(true);
					if (bookCategory.id == -2) {
						emptyButton.setVisibility(0);
						emptyButton.setText("\u67E5\u770B\u5B8C\u672C\u7279\u60E0");
					} else {
						emptyButton.setVisibility(8);
					}
				} else {
					emptyButton.setVisibility(0);
					emptyButton.setText("");
					emptyText.setText("\u672C\u4E66\u67B6\u6682\u65E0\u4E66\u7C4D,\u8BF7\u5BFC\u5165\u672C\u5730\u4E66\u7C4D");
					listView.setRefreshEnabled(false);
				}
			} else {
				emptyView.setVisibility(8);
				listView.setVisibility(0);
			}
	}

	public final Bitmap getSplitBitmap() {
		// Decodes again after a recycle, since a recycled Bitmap can no longer be drawn.
		if (aBitmap == null || aBitmap.isRecycled())
			aBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.split);
		return aBitmap;
	}

	/**
	 * Copies the last query result into books on the calling thread and redraws, without running a
	 * new query.
	 */
	public final void applyLoadedBooks() {
		books = loadedBooks;
		notifyAdapterChanged();
		updateEmptyState();
	}

	/**
	 * Static entry point so ThumbHandler can reach the private notifyAdapterChanged.
	 */
	static void notifyAdapterOf(BooksThumbView thumbview) {
		thumbview.notifyAdapterChanged();
	}

	private void notifyAdapterChanged() {
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	/**
	 * Replaces the list with a caller-supplied one; loadedBooks is left unchanged, so a later
	 * applyLoadedBooks restores the last query result.
	 */
	public final void setBooks(ArrayList arrayList) {
		books = arrayList;
		notifyAdapterChanged();
		updateEmptyState();
	}

	public final void setRefreshEnabled(boolean flag) {
		listView.setRefreshEnabled(flag);
	}
}
