package com.jaltelio.QDReader.ui.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.model.CategoryRecord;
import com.jaltelio.QDReader.service.download.DownloadService;
import com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity;
import com.jaltelio.QDReader.ui.widget.DialogDismissListener;
import com.jaltelio.QDReader.ui.widget.QDViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * The book area of the shelf tab: one pager page per shelf group (BooksThumbView grid when
 * viewMode is 0, else BookShelfView list), the group name hint while paging, search over all the
 * user's books, and the selection the edit bar acts on (sumView).
 */
public class BookshelfManager extends RelativeLayout implements DialogDismissListener
{
	/** Pages that are in the pager now, by view, so that a reload reaches each of them. */
	static final HashMap<View, BookshelfManager> livePages = new HashMap<View, BookshelfManager>();
	static BookshelfManager current;

	final BooksViewActivity bookShelfView;
	final OnIndexSelectedListener pageCallback;
	public final TextWatcher textWatcher;
	final QDViewPager viewPager;
	final TextView hintView;
	final Handler handler;
	final Handler delayHandler = new Handler();
	final Runnable hideRunnable;
	final Animation fadeInAnimation;
	final Animation slideAnimation;

	ArrayList contentContainer = new ArrayList();
	ArrayList categories = contentContainer;
	/** The books the edit bar acts on. */
	ArrayList<BookItem> sumView = new ArrayList<BookItem>();
	ArrayList searchCache;
	int shelfMode;
	int viewMode;
	int sortMode;
	String sortOrder = "";
	private boolean selecting;
	private boolean searching;
	private String keyword = "";

	public BookshelfManager(BooksViewActivity activity, OnIndexSelectedListener callback)
	{
		super(activity);
		current = this;
		bookShelfView = activity;
		pageCallback = callback;
		textWatcher = new SearchTextWatcher(this);
		handler = new ShelfManagerHandler(this);
		viewPager = new QDViewPager(activity);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		addView(viewPager, -1, -1);
		hintView = new TextView(activity);
		hintView.setVisibility(View.GONE);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		hintView.setGravity(Gravity.CENTER);
		addView(hintView, lp);
		fadeInAnimation = new AlphaAnimation(0f, 1f);
		fadeInAnimation.setDuration(300);
		slideAnimation = new TranslateAnimation(0, 0, 0, -100);
		slideAnimation.setDuration(300);
		hideRunnable = new Runnable()
		{
			public void run()
			{
				hintView.setVisibility(View.GONE);
			}
		};
	}

	/** Shows the groups; screenMode picks shared/local groups, listType the page kind, sortField the order. */
	public final void loadBooks(ArrayList groups, int screenMode, int listType, String sortField)
	{
		contentContainer = groups;
		categories = groups;
		shelfMode = screenMode;
		viewMode = listType;
		sortOrder = sortField == null ? "" : sortField;
		searchCache = null;
		viewPager.setAdapter(new ViewPagerAdapter(this, (byte) 0));
		selectIndex(viewPager.getCurrentItem());
	}

	public final void refreshView()
	{
		if (viewPager.getAdapter() != null)
			viewPager.getAdapter().notifyDataSetChanged();
	}

	/** Reloads every page that is in the pager. */
	public final void refreshData()
	{
		searchCache = null;
		for (View page : new ArrayList<View>(livePages.keySet()))
		{
			if (livePages.get(page) != this)
				continue;
			if (page instanceof BookShelfView)
				((BookShelfView) page).reload();
			else if (page instanceof BooksThumbView)
				((BooksThumbView) page).reload();
		}
	}

	/** The sort order changed: every shelf reloads. */
	public static void reload()
	{
		if (current != null)
			current.refreshData();
	}

	public static void clearCache()
	{
		if (current != null)
			current.searchCache = null;
	}

	static void recycleView(BookshelfManager manager, View page)
	{
		livePages.remove(page);
	}

	final void addPage(View page)
	{
		livePages.put(page, this);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		if (current == null)
			current = this;
		for (int i = 0; i < viewPager.getChildCount(); i++)
			livePages.put(viewPager.getChildAt(i), this);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		livePages.values().removeAll(Collections.singleton(this));
		if (current == this)
			current = null;
		super.onDetachedFromWindow();
	}

	public final void selectIndex(int index)
	{
		viewPager.setCurrentItem(index, false);
		if (pageCallback != null)
			pageCallback.onIndexSelected(index);
		refreshPages();
	}

	/** Shows the name of the group the pager is on. */
	final void refreshPages()
	{
		int index = viewPager.getCurrentItem();
		if (index >= 0 && index < contentContainer.size())
			hintView.setText(((CategoryRecord) contentContainer.get(index)).name);
	}

	final void dismissPopup()
	{
		delayHandler.removeCallbacks(hideRunnable);
		hintView.setVisibility(View.GONE);
	}

	public final boolean isSelecting()
	{
		return selecting;
	}

	public final boolean isSearchMode()
	{
		return searching;
	}

	public final boolean isSearching()
	{
		return searching && keyword.length() > 0;
	}

	public final void enterSearchMode()
	{
		searching = true;
		keyword = "";
	}

	public final void enterNormalMode()
	{
		selecting = false;
		searching = false;
		sumView.clear();
		notifyPages();
		showEditBar(false);
	}

	/** The batch entry of the more menu: rows get check boxes and the main frame shows its edit bar. */
	public final void endSearch()
	{
		searching = false;
		clearSearch();
		selecting = true;
		sumView.clear();
		notifyPages();
		showEditBar(true);
	}

	/** The main frame's edit bar for the group on screen: shelf books can be downloaded and noticed, local ones moved. */
	private void showEditBar(boolean editing)
	{
		Object group = contentContainerItem(viewPager.getCurrentItem());
		if (group != null && bookShelfView.getParent() instanceof com.jaltelio.QDReader.ui.MainGroupActivity)
			((com.jaltelio.QDReader.ui.MainGroupActivity) bookShelfView.getParent()).updateEditMode(editing, shelfMode == 0, (CategoryRecord) group);
	}

	/** The pages show all their books again. */
	public final void clearSearch()
	{
		keyword = "";
		searchCache = null;
		refreshData();
	}

	final void startSearch(String text)
	{
		keyword = text == null ? "" : text.trim();
		if (keyword.length() == 0)
			refreshData();
		else
			bookShelfView.runInBackground(new SearchTask(this, keyword));
	}

	/** The search results (message 15) replace the current page's books. */
	final void showSearchResults(ArrayList items)
	{
		View page = currentPage();
		if (page instanceof BookShelfView)
			((BookShelfView) page).setBooks(items);
		else if (page instanceof BooksThumbView)
			((BooksThumbView) page).setBooks(items);
	}

	private View currentPage()
	{
		int index = viewPager.getCurrentItem();
		for (View page : livePages.keySet())
			if (livePages.get(page) == this && page.getTag() == contentContainerItem(index))
				return page;
		return null;
	}

	private Object contentContainerItem(int index)
	{
		return index >= 0 && index < contentContainer.size() ? contentContainer.get(index) : null;
	}

	private void notifyPages()
	{
		for (View page : livePages.keySet())
			if (page instanceof BookShelfView)
				BookShelfView.refreshAdapter((BookShelfView) page);
	}

	/** Select all: every book of the current page is selected, or none when all were. */
	public final void setEditButton(Button button)
	{
		selecting = true;
		View page = currentPage();
		ArrayList books = page instanceof BookShelfView ? ((BookShelfView) page).books : page instanceof BooksThumbView ? ((BooksThumbView) page).books : null;
		if (books == null)
			return;
		if (sumView.containsAll(books))
			sumView.clear();
		else
		{
			sumView.clear();
			sumView.addAll(books);
		}
		notifyPages();
	}

	/** Download: every selected book from the store is queued in the download service. */
	public final void notifyAdapter()
	{
		for (int i = 0; i < sumView.size(); i++)
		{
			BookItem item = sumView.get(i);
			if (item.qdBookId > 0)
				downloadBook(item);
		}
		bookShelfView.showNormalMode();
	}

	/** Update notice: the selected books report their new chapters. */
	public final void refreshSearchResults()
	{
		for (int i = 0; i < sumView.size(); i++)
			if (sumView.get(i).qdBookId > 0)
				bookShelfView.getDataAccess().setUpdateNotify(sumView.get(i).qdBookId, 1);
		bookShelfView.showNormalMode();
	}

	/** Pulled down: the shelf reloads; the edit bar's move: the batch screen moves books to a group (result 111 reloads). */
	public final void refresh()
	{
		if (selecting)
		{
			bookShelfView.showNormalMode();
			bookShelfView.startActivityForResult(new Intent(bookShelfView, com.jaltelio.QDReader.ui.BatchBookActivity.class), 111);
		} else
			refreshData();
	}

	/** Delete: asks, with the choice to delete the files too. */
	public final void refreshList()
	{
		if (sumView.size() == 0)
			return;
		CheckBox checkBox = new CheckBox(bookShelfView);
		checkBox.setText("同时删除书籍文件");
		new AlertDialog.Builder(bookShelfView.getParent() == null ? bookShelfView : bookShelfView.getParent()).setView(checkBox)
				.setPositiveButton("确定", new DeleteConfirmListener(this, checkBox)).setNegativeButton("取消", null).show();
	}

	final void deleteBook(BookItem item)
	{
		sumView.clear();
		sumView.add(item);
		refreshList();
	}

	/** Shelf sync with the server, then the pages reload. */
	public final void syncShelf()
	{
		bookShelfView.runInBackground(new Runnable()
		{
			public void run()
			{
				BookManager.syncBookshelf();
				handler.sendEmptyMessage(14);
			}
		});
	}

	final void loadMore()
	{
		refreshData();
	}

	/** The import entry of an empty local shelf: the file browser for this group. */
	final void importLocalBooks(int categoryId)
	{
		Intent intent = new Intent(bookShelfView, com.jaltelio.QDReader.ui.FileBrowserActivity.class);
		intent.putExtra("categoryId", categoryId);
		bookShelfView.startActivity(intent);
	}

	final void addBook(int categoryId)
	{
		importLocalBooks(categoryId);
	}

	/** The book menu's items, in MenuItemClickListener's order; the first commit leaves their labels empty. */
	static final String[] MENU_LABELS = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };

	/** A long press on a book: its menu (MenuItemClickListener acts on the tapped label). */
	final void showBookMenu(BookItem item)
	{
		android.widget.ListView list = new android.widget.ListView(bookShelfView);
		list.setAdapter(new android.widget.ArrayAdapter<String>(bookShelfView, android.R.layout.simple_list_item_1, MENU_LABELS));
		android.app.Dialog dialog = new AlertDialog.Builder(bookShelfView.getParent() == null ? bookShelfView : bookShelfView.getParent()).setView(list).create();
		list.setOnItemClickListener(new MenuItemClickListener(this, item, dialog));
		dialog.show();
	}

	final void showInfo(BookItem item)
	{
		new AlertDialog.Builder(bookShelfView.getParent() == null ? bookShelfView : bookShelfView.getParent()).setTitle(item.bookName)
				.setMessage("" + item.author).setPositiveButton("确定", null).show();
	}

	final void renameBook(final BookItem item)
	{
		final EditText input = new EditText(bookShelfView);
		input.setText(item.bookName);
		new AlertDialog.Builder(bookShelfView.getParent() == null ? bookShelfView : bookShelfView.getParent()).setView(input)
				.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener()
				{
					public void onClick(android.content.DialogInterface d, int which)
					{
						item.bookName = input.getText().toString();
						bookShelfView.getDataAccess().saveBook(item);
						refreshData();
					}
				}).setNegativeButton("取消", null).show();
	}

	final void moveToTop(BookItem item)
	{
		item.lastOpenTime = System.currentTimeMillis();
		bookShelfView.getDataAccess().saveBook(item);
		refreshData();
	}

	final void shareBook(BookItem item)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, item.bookName);
		bookShelfView.startActivity(Intent.createChooser(intent, item.bookName));
	}

	final void downloadBook(BookItem item)
	{
		Intent intent = new Intent(DownloadService.ACTION_DOWNLOAD_BOOK);
		intent.setClass(bookShelfView, DownloadService.class);
		intent.putExtra("QDBookId", item.qdBookId);
		intent.putExtra("BookName", item.bookName);
		intent.putExtra("DownloadType", 1);
		bookShelfView.startService(intent);
	}

	/** Moves the book to another group, chosen from the shelf groups. */
	final void setCategory(BookItem item)
	{
		String[] names = new String[categories.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = ((CategoryRecord) categories.get(i)).name;
		new AlertDialog.Builder(bookShelfView.getParent() == null ? bookShelfView : bookShelfView.getParent())
				.setItems(names, new ChoiceClickListener(this, categories, item)).show();
	}

	final void addToCategory(BookItem item)
	{
		setCategory(item);
	}

	/** How many of the user's books a drawer group holds (same groups as the pages show). */
	final int getCategoryCount(CategoryRecord category)
	{
		ArrayList<BookItem> books = bookShelfView.getDataAccess().getBooks();
		long userId = bookShelfView.application.getQdUserId();
		int count = 0;
		for (int i = 0; i < books.size(); i++)
		{
			BookItem b = books.get(i);
			boolean qd = "qd".equalsIgnoreCase(b.bookType);
			boolean mine = !qd || b.userId == userId;
			if (category.id == -10 ? b.userId == -100
					: category.type == 1 ? !qd && (category.id == 0 || b.categoryId == category.id)
					: com.jaltelio.QDReader.ui.BaseActivity.isLoggedIn() ? (b.userId == userId || b.userId == 0) && (category.id == -1 || b.categoryId == category.id)
					: category.id == -1 ? mine && b.lastOpenTime > 0 && b.status != -1
					: category.id == -2 ? qd && mine && b.enableUnitLease == 1
					: qd && mine && b.categoryId == category.id)
				count++;
		}
		return count;
	}

	/** Pane closed: the group hint goes. */
	public final void onDismiss()
	{
		dismissPopup();
	}
}
