/*
 * Tests the shelf tab of the main frame: adding local files through the file browser, search,
 * syncing an account shelf, the group manager, the edit bar, bundled books and shortcuts, and
 * files opened from outside. openShelf leaves the main frame on tab 1 with the BooksViewActivity
 * in shelf, signed out, and ShelfGroupsTest uses the same instance and setup. shown flattens every
 * list under the back drawer into a '|'-separated string that assertions search. The helpers
 * findAll, writeFile, clickRow, pickGroup and moreMenu stand for user actions, and AppRunner runs
 * the app loop between them so that asynchronous loads finish.
 */
package com.jaltelio.QDReader.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jaltelio.QDReader.DataAccess.DataAccessHelper;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.testutil.AppRunner;
import com.jaltelio.QDReader.testutil.StandInServer;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.FileBrowserActivity;
import com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.view.BooksThumbView;
import com.jaltelio.QDReader.account.CmfuTokenHolder;
import com.jaltelio.QDReader_C128373.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The shelf tab, its search, sync, book options and local files, reached from the main frame. */
@RunWith(RobolectricTestRunner.class)
public class ShelfTest {
	/**
	 * Runs after every test so that screens AppRunner left open do not carry state into the next
	 * test.
	 */
	@org.junit.After
	public void closeScreens() {
		com.jaltelio.QDReader.testutil.AppRunner.closeAll();
	}

	/**
	 * The main frame, which owns the bottom navigation and edit bars that the shelf's batch mode
	 * shows.
	 */
	MainGroupActivity main;
	/**
	 * The shelf tab's embedded activity, looked up as "booksview" and searched for the drawer, the
	 * search box and the book lists.
	 */
	BooksViewActivity shelf;

	/**
	 * The token is cleared, so each test starts signed out unless it logs in. The closing
	 * nextStarted(0) call waits zero before taking any screen start left over from opening the
	 * shelf, so later calls see the test's own starts.
	 */
	@Before
	public void openShelf() {
		StandInServer.ensureStarted();
		CmfuTokenHolder.setToken(null);
		main = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
		AppRunner.run(300);
		main.findViewById(R.id.main_btn1).performClick();
		AppRunner.run(700);
		shelf = (BooksViewActivity) main.getLocalActivityManager().getActivity("booksview");
		AppRunner.nextStarted(0);
	}

	/**
	 * Depth-first, parents before children: adds root itself when it has the type, then walks
	 * every child of a ViewGroup, appending into the caller's list and returning that list.
	 */
	static <T extends View> List<T> findAll(View root, Class<T> type, List<T> into) {
		if (type.isInstance(root))
			into.add(type.cast(root));
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				findAll(((ViewGroup) root).getChildAt(i), type, into);
		return into;
	}

	/** Names of the books the shelf pages list now, page by page, separated by '|'. */
	String shown() {
		// Each ListView under back_drawer adds its BookItem names, each followed by a comma, and
		// then a '|'. For Integer items, which are grid rows, the row view is built and the text
		// of every TextView in it is added, so the list and the grid yield the same names. A list
		// with no adapter adds only its '|'.
		StringBuilder s = new StringBuilder();
		for (ListView list : findAll(shelf.findViewById(R.id.back_drawer), ListView.class, new ArrayList<ListView>())) {
			ListAdapter a = list.getAdapter();
			for (int i = 0; a != null && i < a.getCount(); i++)
				if (a.getItem(i) instanceof BookItem)
					s.append(((BookItem) a.getItem(i)).bookName).append(',');
				else if (a.getItem(i) instanceof Integer)
					for (android.widget.TextView t : findAll(a.getView(i, null, list), android.widget.TextView.class, new ArrayList<android.widget.TextView>()))
						s.append(t.getText()).append(',');
			s.append('|');
		}
		return s.toString();
	}

	/**
	 * Names are added untrimmed, so a name with a trailing space shows as, for example, "试读历史 ,".
	 */
	String groupNames() {
		ListView groups = (ListView) shelf.findViewById(R.id.categorylist);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < groups.getAdapter().getCount(); i++)
			if (groups.getAdapter().getItem(i) instanceof com.jaltelio.QDReader.model.CategoryRecord)
				s.append(((com.jaltelio.QDReader.model.CategoryRecord) groups.getAdapter().getItem(i)).name).append(',');
		return s.toString();
	}

	/** The drawer row with this group name is tapped and the drawer closes. */
	void pickGroup(String name) {
		// Clicks the first CategoryRecord whose name matches exactly, then runs the app for 1000
		// so the drawer closes and the group's books load; a name with no row throws
		// AssertionError.
		ListView groups = (ListView) shelf.findViewById(R.id.categorylist);
		for (int i = 0; i < groups.getAdapter().getCount(); i++) {
			Object g = groups.getAdapter().getItem(i);
			if (g instanceof com.jaltelio.QDReader.model.CategoryRecord && name.equals(((com.jaltelio.QDReader.model.CategoryRecord) g).name)) {
				groups.performItemClick(groups.getChildAt(i), i, i);
				AppRunner.run(1000);
				return;
			}
		}
		throw new AssertionError("no group " + name);
	}

	/**
	 * Creates the folder under external storage when missing and writes text encoded as GBK,
	 * replacing any earlier file of the same name; the returned File is what the tests pass by
	 * absolute path.
	 */
	static File writeFile(String dir, String name, String text) throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), dir);
		folder.mkdirs();
		File f = new File(folder, name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(text.getBytes("GBK"));
		}
		return f;
	}

	/**
	 * Each row is built fresh with getView and clicked as soon as any TextView in it equals text
	 * exactly, so folder rows such as "shelftest" can be tapped the same way as file rows; with no
	 * match, an AssertionError is thrown.
	 */
	static void clickRow(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			for (android.widget.TextView t : findAll(row, android.widget.TextView.class, new ArrayList<android.widget.TextView>()))
				if (text.equals(t.getText().toString())) {
					list.performItemClick(row, i, i);
					return;
				}
		}
		throw new AssertionError("no row " + text);
	}

	@Test
	public void localFileIsAddedFromTheImportEntryAndShowsOnTheLocalShelf() throws Exception {
		writeFile("shelftest", "雾中灯塔.txt", "第一章\n灯塔的光。\n");
		// the drawer's add entry opens the file browser for the group on screen
		shelf.findViewById(R.id.book_shelf_add).performClick();
		// The add entry starts FileBrowserActivity; the test launches it itself from the recorded
		// intent, because nothing starts activities automatically here.
		Intent browse = AppRunner.nextStarted(1000);
		assertEquals(FileBrowserActivity.class.getName(), browse.getComponent().getClassName());
		Activity browser = AppRunner.launch(browse);
		// no local book yet: the browser scans the storage for book files by itself
		AppRunner.run(1500);
		ListView files = (ListView) browser.findViewById(R.id.localfilelist);
		clickRow(files, "雾中灯塔.txt");
		DataAccessHelper da = BaseApplication.getInstance().getDataAccess();
		// The query checks that exactly one non-"qd" book whose name starts with the file's base
		// name was stored by the row tap.
		assertEquals(1, da.queryBooks("Type <> 'qd' and BookName like '雾中灯塔%'", -1L).size());
		browser.finish();
		shelf.reloadBooks();
		AppRunner.run(500);
		// the drawer counts the group's books
		ListView groups = (ListView) shelf.findViewById(R.id.categorylist);
		int local = 0;
		for (int i = 0; i < groups.getAdapter().getCount(); i++)
			if (groups.getAdapter().getItem(i) instanceof com.jaltelio.QDReader.model.CategoryRecord && "本地书".equals(((com.jaltelio.QDReader.model.CategoryRecord) groups.getAdapter().getItem(i)).name))
				local = ((com.jaltelio.QDReader.model.CategoryRecord) groups.getAdapter().getItem(i)).count;
		assertEquals(1, local);
		pickGroup("本地书");
		assertTrue(shown(), shown().contains("雾中灯塔"));
		// a row tap opens the book in the reader
		ListView rows = findAll(shelf.findViewById(R.id.back_drawer), ListView.class, new ArrayList<ListView>()).get(0);
		// Item positions count the header views, so the first book row sits at
		// getHeaderViewsCount().
		int at = rows.getHeaderViewsCount();
		rows.getAdapter().getView(at, null, rows).performClick();
		Intent read = AppRunner.nextStarted(500);
		assertEquals(com.jaltelio.QDReader.ui.v3.TextReadActivity.class.getName(), read.getComponent().getClassName());
		// a long press shows the book's menu (its labels are empty in the first commit: each item shows the info)
		rows.getAdapter().getView(at, null, rows).performLongClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		ListView items = findAll(menu.getWindow().getDecorView(), ListView.class, new ArrayList<ListView>()).get(0);
		// Tapping the first item closes the menu and opens a new dialog titled with the file name,
		// which is why the latest dialog is read again afterwards.
		items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
		assertFalse(menu.isShowing());
		assertEquals("雾中灯塔.txt", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// list and grid show the same books
		shelf.toggleListType();
		AppRunner.run(800);
		// At least one BooksThumbView under the drawer shows that the toggle switched to the grid
		// layout.
		assertFalse(findAll(shelf.findViewById(R.id.back_drawer), BooksThumbView.class, new ArrayList<BooksThumbView>()).isEmpty());
		// tapping the checked file again takes it off the shelf
		browser = AppRunner.launch(browse);
		files = (ListView) browser.findViewById(R.id.localfilelist);
		clickRow(files, "shelftest");
		clickRow(files, "雾中灯塔.txt");
		assertEquals(0, da.queryBooks("Type <> 'qd' and BookName like '雾中灯塔%'", -1L).size());
	}

	/** A book file put on the local shelf as the file browser does it. */
	static BookItem addLocal(String name) throws Exception {
		// Writes the file under "shelftest" and registers it with BookManager.addLocalBook,
		// returning the stored BookItem so a caller can change its group and save it.
		File f = writeFile("shelftest", name, "第一章\n正文。\n");
		return com.jaltelio.QDReader.model.BookManager.addLocalBook(f.getAbsolutePath(), 0, BaseApplication.getInstance().getDataAccess());
	}

	void moreMenu(int item) {
		shelf.findViewById(R.id.main_top_more).performClick();
		// The more button shows a PopupWindow, not a dialog, so it is fetched from the
		// application's shadow and its item is clicked by id, followed by a run of 500.
		android.widget.PopupWindow menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(item).performClick();
		AppRunner.run(500);
	}

	@Test
	public void searchMatchesNamesAndTheirPinyin() throws Exception {
		addLocal("雾中灯塔.txt");
		addLocal("山谷来信.txt");
		shelf.reloadBooks();
		pickGroup("本地书");
		shelf.findViewById(R.id.main_top_search).performClick();
		EditText box = (EditText) shelf.findViewById(R.id.booksview_activity_search_edittext);
		// "wuzhong" is the pinyin of 雾中, so the search matches through pinyin; the next query "来信"
		// matches through the Chinese name.
		box.setText("wuzhong");
		AppRunner.run(800);
		assertTrue(shown(), shown().contains("雾中灯塔") && !shown().contains("山谷来信"));
		box.setText("来信");
		AppRunner.run(800);
		assertTrue(shown(), shown().contains("山谷来信") && !shown().contains("雾中灯塔"));
	}

	@Test
	public void syncFromTheMenuBringsTheAccountShelf() throws Exception {
		pickGroup("本地书");
		StandInServer.reset();
		AppRunner.logIn(shelf, "reader01");
		AppRunner.run(500);
		StandInServer.ensureStarted();
		// the title names the page the logged-in shelf opens on
		assertEquals("我的书架", ((android.widget.TextView) shelf.findViewById(R.id.main_top_textview)).getText().toString());
		moreMenu(R.id.booksview_activity_more_sync);
		// Sync writes its results asynchronously, so this polls up to 30 runs of 100 until groups
		// are saved for user "10001".
		for (int i = 0; i < 30 && BaseApplication.getInstance().getDataAccess().getSavedGroups("10001") == null; i++)
			AppRunner.run(100);
		java.util.HashSet<Integer> ids = BaseApplication.getInstance().getDataAccess().getExistingBookIds(10001);
		assertTrue(ids.toString(), ids.contains(1001) && ids.contains(1002));
		// the answer's groups are kept for the user
		assertEquals("默认分组,收藏", BaseApplication.getInstance().getDataAccess().getSavedGroups("10001"));
		// groupNames is untrimmed, hence the space in "试读历史 ,".
		assertTrue(groupNames(), groupNames().startsWith("我的书架,") && groupNames().endsWith("试读历史 ,"));
		// the logged-in grid lists the user's books
		if (shelf.listType != 0)
			shelf.toggleListType();
		AppRunner.run(1000);
		assertTrue(shown(), shown().contains("雾港灯塔"));
	}

	@Test
	public void categoryManagerAddsRenamesAndDeletesGroups() throws Exception {
		shelf.findViewById(R.id.book_shelf_manager).performClick();
		Intent start = AppRunner.nextStarted(1000);
		assertEquals(com.jaltelio.QDReader.ui.v3.BookShelfManager.class.getName(), start.getComponent().getClassName());
		Activity manager = AppRunner.launch(start);
		((EditText) manager.findViewById(R.id.sort_manager_input)).setText("科幻");
		// Saving stores the typed name as the first category returned by loadCategories.
		manager.findViewById(R.id.sort_manager_save).performClick();
		AppRunner.run(500);
		DataAccessHelper da = BaseApplication.getInstance().getDataAccess();
		assertEquals("科幻", da.loadCategories().get(0).name);
		ListView rows = (ListView) manager.findViewById(R.id.sort_manager_list);
		View row = rows.getAdapter().getView(0, null, rows);
		EditText name = (EditText) row.findViewById(R.id.book_shelf_manager_name);
		assertEquals("科幻", name.getText().toString());
		// a name edited in place is stored when the field loses focus
		name.setText(" 推理 ");
		// The focus listener is called directly, because the edit has to reach the database
		// through that listener; the stored name " 推理 " comes back trimmed as "推理".
		name.getOnFocusChangeListener().onFocusChange(name, false);
		assertEquals("推理", da.loadCategories().get(0).name);
		// the same name twice is refused
		((EditText) manager.findViewById(R.id.sort_manager_input)).setText("推理");
		// A second group named "推理" is not stored, so the count stays at 1.
		manager.findViewById(R.id.sort_manager_save).performClick();
		assertEquals(1, da.loadCategories().size());
		// back on the shelf (result of request 112) the drawer lists the group
		manager.finish();
		// Delivers RESULT_OK for the start intent to the shelf, as the return from the manager
		// would, so the shelf reloads its groups and the drawer lists the renamed one.
		shadowOf((Activity) shelf).receiveResult(start, Activity.RESULT_OK, null);
		AppRunner.run(300);
		assertTrue(groupNames(), groupNames().contains("推理"));
		// The row view built earlier still carries its delete handler; confirming the dialog
		// removes the only group from both the database and the adapter.
		row.findViewById(R.id.book_shelf_manager_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRunner.run(500);
		assertEquals(0, da.loadCategories().size());
		assertEquals(0, rows.getAdapter().getCount());
	}

	@Test
	public void editBarDeletesSelectedBooksWithTheirFiles() throws Exception {
		BookItem book = addLocal("雾中灯塔.txt");
		shelf.reloadBooks();
		pickGroup("本地书");
		moreMenu(R.id.booksview_activity_more_batch);
		// Batch mode shows the edit bar in the main frame, not inside the shelf activity.
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_bottom_edit).getVisibility());
		// local books can be moved, not downloaded
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_edit_move).getVisibility());
		main.findViewById(R.id.main_edit_selectall).performClick();
		main.findViewById(R.id.main_edit_delete).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The first CheckBox in the confirmation dialog decides whether the files go too; it is
		// checked so that the book's file is deleted along with its record.
		android.widget.CheckBox withFiles = findAll(ask.getWindow().getDecorView(), android.widget.CheckBox.class, new ArrayList<android.widget.CheckBox>()).get(0);
		assertEquals("同时删除书籍文件", withFiles.getText().toString());
		withFiles.setChecked(true);
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRunner.run(1000);
		assertEquals(0, BaseApplication.getInstance().getDataAccess().queryBooks("Type <> 'qd'", -1L).size());
		assertFalse(new File(book.filePath).exists());
		// After the delete, batch mode ends: the bottom navigation is back in the main frame.
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_bottom_nav).getVisibility());
		// the top bar leaves selection too: the title shows, 取消 goes
		assertTrue(shelf.findViewById(R.id.main_top_textview).isShown() && !shelf.findViewById(R.id.main_top_cancel).isShown());
		assertFalse(shown(), shown().contains("雾中灯塔"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void editBarMoveOpensTheBatchScreenThatMovesBooksToAGroup() throws Exception {
		BookItem book = addLocal("雾中灯塔.txt");
		DataAccessHelper da = BaseApplication.getInstance().getDataAccess();
		com.jaltelio.QDReader.model.CategoryRecord group = new com.jaltelio.QDReader.model.CategoryRecord();
		group.name = "收藏";
		da.insert(group);
		moreMenu(R.id.booksview_activity_more_batch);
		main.findViewById(R.id.main_edit_move).performClick();
		Intent start = AppRunner.nextStarted(1000);
		assertEquals(com.jaltelio.QDReader.ui.BatchBookActivity.class.getName(), start.getComponent().getClassName());
		// Tapping move starts BatchBookActivity and puts the main frame's bottom navigation back
		// at once.
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_bottom_nav).getVisibility());
		Activity batch = AppRunner.launch(start);
		assertEquals("全选 确定 取消", ((android.widget.Button) batch.findViewById(R.id.batchbook_selectall)).getText() + " "
				+ ((android.widget.Button) batch.findViewById(R.id.batchbook_confirm)).getText() + " " + ((android.widget.Button) batch.findViewById(R.id.batchbook_cancel)).getText());
		ListView list = (ListView) batch.findViewById(R.id.batchbook_list);
		View row = list.getAdapter().getView(0, null, list);
		// The row's format icon must have a drawable for the txt book; this test runs in NATIVE
		// graphics mode.
		assertNotNull("the txt book's format icon", ((android.widget.ImageView) row.findViewById(R.id.icon_book)).getDrawable());
		AppRunner.save(batch, "batch-books");
		list.performItemClick(row, 0, 0);
		batch.findViewById(R.id.batchbook_confirm).performClick();
		// Dialog row 0 is 收藏, the only group the test created, so the selected book's categoryId
		// becomes that group's id.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		AppRunner.run(700);
		assertEquals(group.id, da.getBook(book.bookId).categoryId);
		// After the move, the batch screen finishes with RESULT_OK, the result the shelf receives
		// for reloading.
		assertTrue(batch.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(batch).getResultCode());
	}

	@Test
	public void bundledBookIsImportedAtFirstStartAndTakesUpdateNotices() throws Exception {
		// startApp(null) runs a first start, which imports the bundled books before the shelf tab
		// is opened.
		main = AppRunner.startApp(null);
		main.findViewById(R.id.main_btn1).performClick();
		AppRunner.run(700);
		shelf = (BooksViewActivity) main.getLocalActivityManager().getActivity("booksview");
		DataAccessHelper da = BaseApplication.getInstance().getDataAccess();
		// Bundled books are looked up by their QD id, 2001, with the 0L argument; the book has two
		// chapters.
		BookItem bundled = da.getBook(2001, 0L);
		assertNotNull("bundled book stored under its QD id", bundled);
		assertEquals(2, com.jaltelio.QDReader.DataAccess.ChapterDataAccess.getInstance(main, 2001, 0L).getChapterList().size());
		pickGroup("VIP书架");
		assertTrue(shown(), shown().contains("山谷来信") && shown().contains("灯下小记"));
		// the book of assets/books asks the launcher for its shortcut, which opens it in the reader
		Intent shortcut = null;
		// Every broadcast is scanned and the last launcher INSTALL_SHORTCUT wins; its
		// EXTRA_SHORTCUT_INTENT carries the local bookId of QD book 3001 as ShortCutBookId.
		for (Intent sent : shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction()))
				shortcut = sent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(da.getBook(3001, 0L).bookId, shortcut.getIntExtra("ShortCutBookId", 0));
		String page = readFromShortcut(shortcut);
		assertTrue(page, page.startsWith("第一章 灯") && page.contains("夜里停了电"));
		// the sort dialog's name order is kept and the shelf reads in that order
		shelf.showSortDialog();
		// Sort row 3 stores SettingSortField "BookNamePinyin", and the VIP group still lists 山谷来信
		// after the re-sort.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		AppRunner.run(800);
		assertEquals("BookNamePinyin", com.jaltelio.QDReader.DataAccess.SettingsAccess.getString(da, "SettingSortField", ""));
		pickGroup("VIP书架");
		assertTrue(shown(), shown().contains("山谷来信"));
		// edit bar: the selected shelf books report their new chapters
		moreMenu(R.id.booksview_activity_more_batch);
		main.findViewById(R.id.main_edit_selectall).performClick();
		// Selecting all and tapping update notify stores notices for both bundled books, so
		// queryNotifyBooks returns 2.
		main.findViewById(R.id.main_edit_updatenotify).performClick();
		assertEquals(2, da.queryNotifyBooks(0L).size());
		// edit bar: the selected shelf books are queued for download
		moreMenu(R.id.booksview_activity_more_batch);
		main.findViewById(R.id.main_edit_selectall).performClick();
		main.findViewById(R.id.main_edit_download).performClick();
		java.util.TreeSet<Integer> queued = new java.util.TreeSet<Integer>();
		// Takes every started service off the queue and keeps the QDBookId of ACTION_DOWNLOAD_BOOK
		// intents; the TreeSet sorts them, so both bundled books read "[2001, 3001]" whatever the
		// start order.
		for (Intent download; (download = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
			if (com.jaltelio.QDReader.service.download.DownloadService.ACTION_DOWNLOAD_BOOK.equals(download.getAction()))
				queued.add(download.getIntExtra("QDBookId", 0));
		assertEquals("[2001, 3001]", queued.toString());
		// the update-notice list (More screen): select them, cancel their notices
		Activity notices = AppRunner.launch(new Intent(main, com.jaltelio.QDReader.ui.UpdateNotifyActivity.class));
		ListView list = (ListView) notices.findViewById(R.id.updatenotify_list);
		assertEquals(2, list.getAdapter().getCount());
		// Both notice rows are selected before cancel; after the confirmation, no notices remain
		// and the empty view shows.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		notices.findViewById(R.id.updatenotify_cancel).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRunner.run(100);
		assertEquals(0, da.queryNotifyBooks(0L).size());
		assertEquals(View.VISIBLE, notices.findViewById(R.id.txtEmpty).getVisibility());
	}

	/** The launcher's tap on the shortcut: the main frame opens the book; the reader's first page text. */
	static String readFromShortcut(Intent shortcut) throws Exception {
		// Builds a fresh main frame from the shortcut intent and takes started intents, waiting up
		// to 2000 each, until one targets TextReadActivity. The reader gets up to 40 runs of 100
		// to become ready, and the first page's text is returned.
		Robolectric.buildActivity(MainGroupActivity.class, shortcut).setup();
		Intent read;
		do
			read = AppRunner.nextStarted(2000);
		while (!read.getComponent().getClassName().equals(com.jaltelio.QDReader.ui.v3.TextReadActivity.class.getName()));
		com.jaltelio.QDReader.ui.v3.TextReadActivity reader = (com.jaltelio.QDReader.ui.v3.TextReadActivity) AppRunner.launch(read);
		for (int i = 0; i < 40 && !reader.readView.isReady; i++)
			AppRunner.run(100);
		return reader.readView.chapterPage.getPageText();
	}

	@Test
	public void aboutImportsTheBundledBooks() throws Exception {
		Activity about = AppRunner.launch(new Intent(main, com.jaltelio.QDReader.ui.AboutActivity.class));
		// The about screen's books entry imports the bundled book 3001 and broadcasts its launcher
		// shortcut as the first broadcast intent.
		about.findViewById(R.id.about_books).performClick();
		BookItem bundled = BaseApplication.getInstance().getDataAccess().getBook(3001, 0L);
		assertEquals("灯下小记 林舟 完本", bundled.bookName + " " + bundled.author + " " + bundled.bookStatus);
		Intent sent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", sent.getAction());
		assertEquals(bundled.bookId, ((Intent) sent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getIntExtra("ShortCutBookId", 0));
		shelf.reloadBooks();
		pickGroup("VIP书架");
		assertTrue(shown(), shown().contains("灯下小记"));
	}

	@Test
	public void fileOpenedFromOutsideJoinsTheShelfAndOpensInTheReader() throws Exception {
		File f = writeFile("shelftest", "雾中灯塔.txt", "第一章\n灯塔的光。\n");
		// The file is opened with ACTION_VIEW. Started intents are scanned, the first with a wait
		// of 2000 and the rest with 500, until one targets TextReadActivity or none is left.
		Robolectric.buildActivity(MainGroupActivity.class, new Intent(Intent.ACTION_VIEW, android.net.Uri.fromFile(f))).setup();
		Intent read = null;
		for (Intent next = AppRunner.nextStarted(2000); next != null && read == null; next = AppRunner.nextStarted(500))
			if (next.getComponent().getClassName().equals(com.jaltelio.QDReader.ui.v3.TextReadActivity.class.getName()))
				read = next;
		assertNotNull("reader started", read);
		// The reader's BookId extra names the stored book, whose filePath must be the opened file,
		// so the file joined the shelf.
		BookItem book = BaseApplication.getInstance().getDataAccess().getBook(read.getIntExtra("BookId", 0));
		assertEquals(f.getAbsolutePath(), book.filePath);
		// the launcher shortcut of a shelf book opens the same book
		Robolectric.buildActivity(MainGroupActivity.class, new Intent().putExtra("ShortCutBookId", book.bookId)).setup();
		Intent again = null;
		for (Intent next = AppRunner.nextStarted(2000); next != null && again == null; next = AppRunner.nextStarted(500))
			if (next.getComponent().getClassName().equals(com.jaltelio.QDReader.ui.v3.TextReadActivity.class.getName()))
				again = next;
		assertEquals(book.bookId, again.getIntExtra("BookId", 0));
	}

	@Test
	public void singleGroupListShowsTheGroupsBooks() throws Exception {
		BookItem book = new BookItem();
		book.bookName = "山谷来信";
		book.bookType = "qd";
		book.qdBookId = 2001;
		// A "qd" book with QD id 2001 is saved straight to the database; TestActivity's list shows
		// it as the first item after the headers.
		BaseApplication.getInstance().getDataAccess().saveBook(book);
		Activity test = AppRunner.launch(new Intent(main, com.jaltelio.QDReader.ui.TestActivity.class));
		ListView list = findAll(test.getWindow().getDecorView(), ListView.class, new ArrayList<ListView>()).get(0);
		assertEquals("山谷来信", ((BookItem) list.getAdapter().getItem(list.getHeaderViewsCount())).bookName);
	}

	@Test
	public void importEntryOfALocalGroupAddsFilesToThatGroup() throws Exception {
		DataAccessHelper da = BaseApplication.getInstance().getDataAccess();
		com.jaltelio.QDReader.model.CategoryRecord group = new com.jaltelio.QDReader.model.CategoryRecord();
		group.name = "推理";
		da.insert(group);
		File f = writeFile("shelftest", "雾中灯塔.txt", "第一章\n灯塔的光。\n");
		shelf.reloadBooks();
		pickGroup("推理");
		shelf.findViewById(R.id.book_shelf_add).performClick();
		Intent browse = AppRunner.nextStarted(1000);
		// The file browser intent carries the id of the group on screen as "categoryId", and the
		// file tapped in the browser is stored in that group.
		assertEquals(group.id, browse.getIntExtra("categoryId", -1));
		Activity browser = AppRunner.launch(browse);
		AppRunner.run(1500);
		clickRow((ListView) browser.findViewById(R.id.localfilelist), "雾中灯塔.txt");
		assertEquals(group.id, da.getBookByPath(f.getAbsolutePath()).categoryId);
		browser.finish();
		shelf.reloadBooks();
		pickGroup("推理");
		assertTrue(shown(), shown().contains("雾中灯塔"));
	}
}
