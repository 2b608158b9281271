/*
 * Shows one bookshelf category as a pull-to-refresh list, loading its books from the local
 * database off the UI thread. reload() shows the progress bar and starts a LoadBooksTask thread,
 * which calls loadBooks() to fill queriedBooks and then posts message 0 to the ShelfHandler. The
 * handler creates the adapter on first use, copies queriedBooks into books, refreshes the list and
 * hides the bar. books is the list the context menu indexes into, while queriedBooks keeps the
 * last query result so showAllBooks() can restore it after setBooks() swapped in another list.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.CategoryRecord;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;
import com.jaltelio.QDReader_C128373.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public final class BookShelfView extends RelativeLayout
{
	/**
	 * Null until ShelfHandler handles the first load message; updateEmptyState and notifyAdapter
	 * skip their work while it is null.
	 */
	public BookShelfAdapter adapter;
	CategoryRecord category;
	ArrayList books;
	PullToRefreshListView listView;
	BaseActivity activity;
	Handler handler;
	ArrayList queriedBooks;
	ProgressBar loadingBar;
	LinearLayout emptyView;
	TextView emptyText;
	Button emptyButton;
	/**
	 * Supplies shelfMode and sortOrder for the query and the empty state, and receives refresh,
	 * load-more and import requests.
	 */
	BookshelfManager controller;
	/**
	 * Reset to 0 by each load, so the row offset in every query is 0.
	 */
	int pageNumber;
	
	public BookShelfView(Context context, BookshelfManager controller, CategoryRecord category)
	{
		super(context);
		
		pageNumber = 0;
		// A Handler made with no Looper binds to the constructing thread's Looper, so the view
		// must be built on the UI thread for load results to be applied there.
		handler = new ShelfHandler(this);
		this.controller = controller;
		this.category = category;
		setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		// The context must be a BaseActivity or this cast throws ClassCastException; the activity
		// supplies login state, data access and the user id.
		activity = (BaseActivity)context;
		RelativeLayout layout = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.booksview_list, null);
		addView(layout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		loadingBar = (ProgressBar)layout.findViewById(R.id.booksview_list_loading);
		listView = (PullToRefreshListView)layout.findViewById(R.id.localbooklist);
		listView.setRefreshEnabled(true);
		listView.setOnCreateContextMenuListener(new ShelfContextMenuListener(this));
		listView.setRefreshListener(new ShelfRefreshListener(this));
		emptyView = (LinearLayout)layout.findViewById(R.id.booksview_list_empty);
		emptyText = (TextView)layout.findViewById(R.id.booksview_list_empty_text);
		emptyButton = (Button)layout.findViewById(R.id.booksview_list_empty_button);
		EmptyButtonClickListener emptyButtonListener = new EmptyButtonClickListener(this);
		emptyButton.setOnClickListener(emptyButtonListener);
		// Load-more is switched off; each load fetches one block of up to 10000 rows.
		listView.setLoadMoreEnabled(false);
	}

	public final void reload()
	{
		loadingBar.setVisibility(View.VISIBLE);
		(new Thread(new LoadBooksTask(this))).start();
	}
	
	public final void updateEmptyState()
	{
		if (adapter != null)
		{
			listView.setVisibility(View.VISIBLE);
			if (adapter.getCount() == 0)
			{
				emptyView.setVisibility(View.VISIBLE);
				
				// Shelf mode 0: the prompt differs for category 0, and only category -2 shows the
				// button, which EmptyButtonClickListener then turns into an open-store action.
				if (controller.shelfMode == 0)
				{
					if (category.id == 0)
					{
						emptyText.setText("您还没有开始看书,去星河书库看看吧");
					}
					else
					{
						emptyText.setText("本书架暂无书籍,去星河书库看看吧");
					}
					
					listView.setRefreshEnabled(true);
					if (category.id == -2)
					{
						emptyButton.setVisibility(View.VISIBLE);
						emptyButton.setText("查看完本特惠");
					}
					else
					{
						emptyButton.setVisibility(View.GONE);
					}
				}
				else
				{
					// Any other shelf mode shows the button for importing local books and turns
					// refresh off.
					emptyButton.setVisibility(View.VISIBLE);
					emptyButton.setText("");
					emptyText.setText("本书架暂无书籍,请导入本地书籍");
					
					listView.setRefreshEnabled(false);
				}
			}
			else
			{
				emptyView.setVisibility(View.GONE);
			}
			
			// Runs whether or not the list is empty, so a non-zero shelf mode never leaves refresh
			// enabled once the adapter exists.
			if (controller.shelfMode != 0)
			{
				listView.setRefreshEnabled(false);
			}
		}
	}
	
	/**
	 * Replaces the shown list without touching queriedBooks, then refreshes the rows and the empty
	 * prompt.
	 */
	public final void setBooks(ArrayList books)
	{
		this.books = books;
	    notifyAdapter();
	    updateEmptyState();
	}
	
	public final void showAllBooks()
	{
		setBooks(queriedBooks);
	}

	private void notifyAdapter()
	{
		if (adapter != null)
	    {
	    	adapter.notifyDataSetChanged();
	    }
	}
	
	/**
	 * Static bridge so ShelfHandler can reach the private notifyAdapter.
	 */
	static void refreshAdapter(BookShelfView bookShelfView)
	{
		bookShelfView.notifyAdapter();
	}
	
	/**
	 * Fills a book's display fields in place; progress is a fraction turned into a two-decimal
	 * percentage, e.g. 0.1234 gives 12.34 and then "12.34%".
	 */
	static void formatBookItem(BookItem b)
	{
		float progressTemp = b.progress;
		progressTemp *= 100.0F;
	
		DecimalFormat df2 = new DecimalFormat("0.00");
	
		b.progressText = df2.format(progressTemp) + "%";
	    if (b.progressText == null)
	    {             
	    	b.progressText = "" ;
	    }
	    // A null or empty author becomes an empty string, so the field is never null after this
	    // call.
	    if ((b.author == null) || (b.author.length() <= 0)  )
	    {
	        b.author = "" ;
	    }
	
	    // The elapsed time since last open picks one unit: under a minute, minutes, hours, days or
	    // 30-day months; integer division truncates, so 7,200,000 ms gives 2 hours and 5,400,000
	    // ms gives 1.
	    long time = System.currentTimeMillis() - b.lastOpenTime;             
	    if (time < 60000)
	    {
	    	b.lastReadText = "";
	    }
	    else if (time < 3600000)
	    {
	    	time /= 60000;
	    	b.lastReadText = "" + time + "";
	    }
	    else if (time < 86400000)
	    {
	    	time /= 3600000;
	    	b.lastReadText = "" + time + "";
	    }
	    else if (time < 2592000000L)
	    {
	    	time /= 86400000;
	    	b.lastReadText = "" + time + "";
	    }
	    else
	    {
	    	time /= 2592000000L;
	    	b.lastReadText = "" + time + "";
	    }
	    // A zero lastOpenTime overrides the text above, since the difference from the epoch would
	    // otherwise land in the month branch.
	    if (b.lastOpenTime == 0)
	    {
	    	b.lastReadText = "";
	    }
	}
	
	public final void setRefreshEnabled(boolean enabled)
	{
		listView.setRefreshEnabled(enabled);
	}

	// Runs on a worker thread; picks the shelf query from the shelf mode, category and sort order.
	static void loadBooks(BookShelfView bookShelfView)
	{
		bookShelfView.pageNumber = 0;
		new ArrayList();
		String sql = "";
		
		// pageNumber was just zeroed, so topIndex is always 0 and every query reads rows 0 to
		// 9999.
		int topIndex = bookShelfView.pageNumber * 10000;
		if (bookShelfView.activity.isLoggedIn())
		{
			// Category -10 reads QDUserId -100 rows that have been read at least once, newest
			// first; the logged-out branch runs the same query.
			if (bookShelfView.category.id == -10)
			{
				sql = " QDUserId=-100 and LastReadTime > 0  order by LastReadTime desc limit " + topIndex + ",10000";
				bookShelfView.queriedBooks = bookShelfView.activity.getDataAccess().queryBooks(sql, -100L);
			}
			else
			{
				// Logged in, rows belong to the user or to QDUserId 0; category -1 spans all
				// categories, others filter on CategoryId, and a non-empty sortOrder goes before
				// LastReadTime in ORDER BY.
				if (bookShelfView.controller.sortOrder.length() == 0)
				{
					if (bookShelfView.category.id == -1)
					{
						sql = "(QDUserId=" + bookShelfView.activity.application.getQdUserId() + "  or QDUserId=0 ) order by LastReadTime desc  limit " + topIndex + ",10000";
						bookShelfView.queriedBooks = bookShelfView.activity.getDataAccess().queryBooks(sql, -1L);
					}
					else
					{
						sql = "((QDUserId=" + bookShelfView.activity.application.getQdUserId() + " or QDUserId=0) and CategoryId=" + bookShelfView.category.id + " )  order by  LastReadTime desc limit " + topIndex + ",10000";
						bookShelfView.queriedBooks = bookShelfView.activity.getDataAccess().queryBooks(sql, -1L);
					}
				}
				else
				{
					if (bookShelfView.category.id == -1)
					{
						sql = "(QDUserId=" + bookShelfView.activity.application.getQdUserId() + " or QDUserId=0)   order by " + bookShelfView.controller.sortOrder + ",LastReadTime desc  limit " + topIndex + ",10000";
						bookShelfView.queriedBooks = bookShelfView.activity.getDataAccess().queryBooks(sql, -1L);
					}
					else
					{
						sql = "((QDUserId=" + bookShelfView.activity.application.getQdUserId() + " or QDUserId=0) and CategoryId=" + bookShelfView.category.id + " )  order by " + bookShelfView.controller.sortOrder + ",LastReadTime desc limit " + topIndex + ",10000";
						bookShelfView.queriedBooks = bookShelfView.activity.getDataAccess().queryBooks(sql, -1L);
					}
				}
				
			}
		}
		else
		{
			if (bookShelfView.category.id == -10)
			{
				sql = " QDUserId=-100 and LastReadTime > 0  order by LastReadTime desc limit " + topIndex + ",10000";
				bookShelfView.queriedBooks = bookShelfView.activity.getDataAccess().queryBooks(sql, -1L);
			}
			else
			{
				// Logged out, shelf mode 0 reads Type 'qd' rows and any other mode reads the
				// remaining types.
				if (bookShelfView.controller.shelfMode == 0)
				{
					if (bookShelfView.category.id == -1)
					{
						sql = "((Type = 'qd' and QDUserId=" + bookShelfView.activity.application.getQdUserId() + ") or Type != 'qd') and LastReadTime > 0 and Status <> -1 order by LastReadTime desc limit " + topIndex + ",10000";
						bookShelfView.queriedBooks = bookShelfView.activity.getDataAccess().queryBooks(sql, -1L);
					}
					else if (bookShelfView.category.id == -2)
					{
						// Lease-enabled 'qd' books, ordered by LastRentExpiredTime ascending with
						// null counted as 0 so those come first, then by most recent read.
						sql = "Type = 'qd' and (EnableBookUnitLease = 1 or EnableBookUnitLease == 1) order by case when LastRentExpiredTime is null then 0 else LastRentExpiredTime end ,LastReadTime desc limit " + topIndex + ",10000";
						bookShelfView.queriedBooks = bookShelfView.activity.getDataAccess().queryBooks(sql, bookShelfView.activity.application.getQdUserId());
					}
					else if (bookShelfView.controller.sortOrder.length() == 0)
					{
						// With no sort order, category 0 orders by LocalLastVipChapterId and other
						// categories by LocalLastChapterId, both descending.
						if (bookShelfView.category.id == 0)
						{
							sql = "CategoryId=" + bookShelfView.category.id + " and Type = 'qd' order by LocalLastVipChapterId desc limit " + topIndex + ",10000";
							bookShelfView.queriedBooks = bookShelfView.activity.getDataAccess().queryBooks(sql, bookShelfView.activity.application.getQdUserId());
						}
						else
						{
							sql = "CategoryId=" + bookShelfView.category.id + " and Type = 'qd' order by LocalLastChapterId desc limit " + topIndex + ",10000";
							bookShelfView.queriedBooks = bookShelfView.activity.getDataAccess().queryBooks(sql, bookShelfView.activity.application.getQdUserId()); 
						}
					}
					else
					{
						sql = "CategoryId=" + bookShelfView.category.id + " and Type = 'qd' order by " + bookShelfView.controller.sortOrder + ",LocalLastVipChapterId  limit " + topIndex + ",10000";
						bookShelfView.queriedBooks = bookShelfView.activity.getDataAccess().queryBooks(sql, bookShelfView.activity.application.getQdUserId());
					}
				}
				else
				{
					if (bookShelfView.category.id == 0)
					{
						sql = "Type <> 'qd' order by LastReadTime desc limit " + topIndex + ",10000";
						bookShelfView.queriedBooks = bookShelfView.activity.getDataAccess().queryBooks(sql, -1L);
					}
					else
					{
						sql = "CategoryId=" + bookShelfView.category.id + " and Type <> 'qd' order by LastReadTime desc limit " + topIndex + ",10000";
						bookShelfView.queriedBooks = bookShelfView.activity.getDataAccess().queryBooks(sql, -1L);
					}
				}
			}
			
		}
	}

	
}
