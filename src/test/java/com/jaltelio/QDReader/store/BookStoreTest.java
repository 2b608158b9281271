/*
 * Opens the book store tab of the main frame and walks its recommend, channel, top list and
 * finished pages. It follows taps into the screens they start and checks the intents and the book
 * rows shown on StandInServer's data. Each test starts from openStore, which sets the store field.
 * The static helpers texts, rows, find and all search view trees and adapters, and FindShakeTest
 * and InteractionTest reuse them. Titles asserted present or absent tie each screen's filter to
 * the books served.
 */
package com.jaltelio.QDReader.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jaltelio.QDReader.testutil.AppRunner;
import com.jaltelio.QDReader.testutil.StandInServer;
import com.jaltelio.QDReader.ui.DailyReadingActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.v3.AllFinishedBookActivity;
import com.jaltelio.QDReader.ui.v3.ChannelActivity;
import com.jaltelio.QDReader.ui.v3.FilterActivity;
import com.jaltelio.QDReader.ui.v3.HotBookActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.v3.WanBenDescriptionActivity;
import com.jaltelio.QDReader.ui.v3.view.BookFilterPopupView;
import com.jaltelio.QDReader.ui.v3.view.CompleteFilterView;
import com.jaltelio.QDReader.ui.view.AdView;
import com.jaltelio.QDReader.ui.view.BookStoreCompleteView;
import com.jaltelio.QDReader.ui.view.BookStore_BookList;
import com.jaltelio.QDReader.ui.view.CompleteView;
import com.jaltelio.QDReader.ui.view.TopListView;
import com.jaltelio.QDReader.ui.widget.PredicateLayout;
import com.jaltelio.QDReader_C128373.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The four pages of the book store tab, reached from the main frame, on the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class BookStoreTest {
	/**
	 * The activity the main frame hosts under the id bookstore, set again for each test by
	 * openStore.
	 */
	Activity store;

	@Before
	public void openStore() {
		StandInServer.ensureStarted();
		// setup() takes the activity through create, start and resume. The 500 ms run after it and
		// the 1500 ms run after the tab click come before the store activity is taken from the
		// local activity manager.
		MainGroupActivity main = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
		AppRunner.run(500);
		main.findViewById(R.id.main_btn2).performClick();
		AppRunner.run(1500);
		store = main.getLocalActivityManager().getActivity("bookstore");
		// Reads off, with no wait, an intent started while the tab opened, so that a test's own
		// nextStarted call is not answered by it.
		AppRunner.nextStarted(0);
	}

	/** All text shown under a view, joined. */
	static String texts(View v) {
		// A TextView, which includes buttons and edit fields, gives its text followed by |. Other
		// views that are not groups give nothing. A layout holding the labels A and B gives A|B|,
		// so a check for a label plus | matches where that label ends.
		if (v instanceof TextView)
			return ((TextView) v).getText() + "|";
		StringBuilder s = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				s.append(texts(((ViewGroup) v).getChildAt(i)));
		return s.toString();
	}

	/** The text of every row the list's adapter makes. */
	static String rows(ListView list) {
		StringBuilder s = new StringBuilder();
		// Asks the adapter for a new view at every position, instead of reading the list's
		// attached children, so rows that were never laid out still count. Headers and footers
		// count too when the adapter holds them. A list with no adapter gives an empty string.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			s.append(texts(list.getAdapter().getView(i, null, list)));
		return s.toString();
	}

	static <T extends View> T find(View root, Class<T> type) {
		// Depth-first, testing a view before its children and the children in index order, so the
		// root itself or the earliest match wins. Returns null when nothing under root has the
		// type.
		if (type.isInstance(root))
			return type.cast(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T t = find(((ViewGroup) root).getChildAt(i), type);
				if (t != null)
					return t;
			}
		return null;
	}

	static <T extends View> java.util.List<T> all(View root, Class<T> type) {
		// Searches in the same order as find but keeps every match, root first. Index 2 of the
		// result is therefore the third match in that order.
		java.util.List<T> found = new java.util.ArrayList<T>();
		if (type.isInstance(root))
			found.add(type.cast(root));
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				found.addAll(all(((ViewGroup) root).getChildAt(i), type));
		return found;
	}

	static View page(Activity store, Class<? extends View> type) {
		// The store's pages sit under bookstore_viewpager, and the first view of the given class
		// found there is taken as that page.
		return find(store.findViewById(R.id.bookstore_viewpager), type);
	}

	@Test
	public void recommendPageShowsGroupsAndOpensABook() throws Exception {
		ListView list = (ListView) page(store, CompleteView.class).findViewById(R.id.lstRecommendlist);
		assertTrue(texts(list), texts(list).contains("雾港灯塔"));
		ListAdapter rows = list.getAdapter();
		// Position getHeaderViewsCount() + 1 is the second adapter row after the list's headers.
		View row = rows.getView(list.getHeaderViewsCount() + 1, null, list);
		row.findViewById(R.id.bookstore_booklist_booklayout).performClick();
		Intent next = AppRunner.nextStarted(500);
		assertEquals(ShowBookActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getIntExtra("QDBookId", 0) > 0);
	}

	@Test
	public void recommendRowMenuReadsAndMoreListsTheGroupAndNavSwitchesSite() throws Exception {
		View page = page(store, CompleteView.class);
		ListView list = (ListView) page.findViewById(R.id.lstRecommendlist);
		View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
		row.findViewById(R.id.bookstore_booklist_booklayout).performClick();
		// The id of the book the row opens is kept, so the reading screen started from the same
		// row's menu can be checked against it.
		int bookId = AppRunner.nextStarted(500).getIntExtra("QDBookId", 0);
		row.findViewById(R.id.add_book).performClick();
		// The add icon shows a PopupWindow. Robolectric's application shadow returns the latest
		// one shown, and its open_to_read entry starts reading.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.open_to_read).performClick();
		Intent read = AppRunner.nextStarted(3000);
		assertEquals(TextReadActivity.class.getName(), read.getComponent().getClassName());
		assertEquals(bookId, read.getIntExtra("QDBookId", 0));

		row.findViewById(R.id.more).performClick();
		Intent more = AppRunner.nextStarted(500);
		assertEquals(HotBookActivity.class.getName(), more.getComponent().getClassName());
		String group = rows(find(find(launched(more), BookStore_BookList.class), ListView.class));
		assertTrue(group, group.length() > 0);

		// The rows from before the nav tap are kept, so the test can show that the switch changes
		// the list's contents and does not just leave it non-empty.
		String main = rows(list);
		page.findViewById(R.id.bookstore_recommend_nav_mm).performClick();
		AppRunner.run(1500);
		assertTrue(rows(list).length() > 0);
		assertFalse(rows(list).equals(main));
	}

	static View launched(Intent intent) throws Exception {
		// Launches the started screen, runs 1500 ms so its data can load, and returns its decor
		// view for find to search.
		Activity screen = AppRunner.launch(intent);
		AppRunner.run(1500);
		return screen.getWindow().getDecorView();
	}

	@Test
	public void adsFlipOpenWhatTheyNameAndClose() throws Exception {
		View page = page(store, CompleteView.class);
		ViewGroup ad = (ViewGroup) page.findViewById(R.id.bookstore_recommend_ad1);
		assertEquals(View.VISIBLE, ad.getVisibility());
		// The flipper's first child is the first ad, and the book id it must open is the one named
		// in the ad data StandInServer serves.
		find(ad, ViewFlipper.class).getChildAt(0).performClick();
		Intent next = AppRunner.nextStarted(500);
		assertEquals(ShowBookActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(50000001, next.getIntExtra("QDBookId", 0));
		// The child with id 999 inside the ad hides the whole ad, leaving it GONE.
		ad.findViewById(999).performClick();
		assertEquals(View.GONE, ad.getVisibility());

		// a text ad whose action asks the server: its answer is shown
		AdView notice = new AdView(store, "usercentertop");
		notice.loadAd();
		TextView text = find(notice, TextView.class);
		assertEquals("签到领书币", text.getText().toString());
		text.performClick();
		AppRunner.run(1000);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// the day's recommendation notice opens the daily reading page; its close hides it
		AdView daily = new AdView(store, "noticepush");
		daily.loadAd();
		daily.findViewById(R.id.noticepush_text).performClick();
		Intent reading = AppRunner.nextStarted(500);
		assertEquals(DailyReadingActivity.class.getName(), reading.getComponent().getClassName());
		AppRunner.launch(reading);
		daily.findViewById(R.id.noticepush_close).performClick();
		assertEquals(View.GONE, daily.getVisibility());
	}

	@Test
	public void channelPageOpensAChannel() throws Exception {
		// The second store button moves the pager to the channel page, which is then found by its
		// BookstoreData class.
		store.findViewById(R.id.bookstore_btn2).performClick();
		AppRunner.run(1500);
		View channels = page(store, com.jaltelio.QDReader.ui.view.BookstoreData.class);
		ListView list = find(channels, ListView.class);
		list.measure(0, 0);
		// Row 1 of the channel list. Its leftPanner view starts the channel screen, and that
		// intent's channelId and channelName are reused below.
		View row = list.getAdapter().getView(1, null, list);
		row.findViewById(R.id.leftPanner).performClick();
		Intent next = AppRunner.nextStarted(500);
		assertEquals(ChannelActivity.class.getName(), next.getComponent().getClassName());
		Activity channel = AppRunner.launch(next);
		AppRunner.run(1500);
		ListView books = (ListView) channel.findViewById(R.id.channelist);
		assertTrue(books.getAdapter().getCount() > 1);
		// the channel of category 玄幻 lists that category's books only
		assertTrue(rows(books), rows(books).contains("旧书店夜谈") && !rows(books).contains("云端邮差"));
		// a book with the free chapter's id only, bound in a row that hid the author of the book before
		com.jaltelio.QDReader.ui.view.BaseSectionAdapter sections = (com.jaltelio.QDReader.ui.view.BaseSectionAdapter) ((android.widget.HeaderViewListAdapter) books.getAdapter()).getWrappedAdapter();
		assertTrue(sections.getGroupCount() > 1 && sections.getChildrenCount(0) > 0);
		((org.json.JSONObject) sections.getChild(0, 0)).remove("AuthorName");
		((org.json.JSONObject) sections.getChild(0, 1)).remove("LastVipUpdateChapterId");
		// Child 1 is bound into the view made for child 0, as when a list recycles a row. The
		// author field must be visible again even though child 0 had no author, and the add icon's
		// tag must equal group 0's child count.
		View recycled = sections.getChildView(0, 1, sections.getChildView(0, 0, null));
		assertEquals(View.VISIBLE, recycled.findViewById(R.id.bookstore_booklist_item_author).getVisibility());
		assertEquals(sections.getChildrenCount(0), recycled.findViewById(R.id.add_book).getTag());
		// a book row opens the book; its add icon's menu opens it for reading
		View bookRow = null;
		// Picks the first row whose add icon carries a tag, which skips rows with no such icon or
		// an untagged one.
		for (int i = 0; bookRow == null && i < books.getAdapter().getCount(); i++) {
			View candidate = books.getAdapter().getView(i, null, books);
			if (candidate.findViewById(R.id.add_book) != null && candidate.findViewById(R.id.add_book).getTag() != null)
				bookRow = candidate;
		}
		bookRow.performClick();
		Intent book = AppRunner.nextStarted(500);
		assertEquals(ShowBookActivity.class.getName(), book.getComponent().getClassName());
		bookRow.findViewById(R.id.add_book).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.open_to_read).performClick();
		Intent read = AppRunner.nextStarted(3000);
		assertEquals(TextReadActivity.class.getName(), read.getComponent().getClassName());
		// The two sides use different defaults (0 and -1), so a missing extra on both sides cannot
		// pass as equal.
		assertEquals(book.getIntExtra("QDBookId", 0), read.getIntExtra("QDBookId", -1));

		// the shortcut 已经完本 opens the filter screen preset to finished books of this channel
		channel.findViewById(R.id.titleChannel2).performClick();
		Intent filter = AppRunner.nextStarted(500);
		assertEquals(FilterActivity.class.getName(), filter.getComponent().getClassName());
		// The filter intent must carry the channel's id, and the same mismatched defaults keep two
		// missing extras from matching.
		assertEquals(next.getIntExtra("channelId", 0), filter.getIntExtra("channelId", -1));
		Activity filterScreen = AppRunner.launch(filter);
		AppRunner.run(1500);
		String chosen = ((TextView) filterScreen.findViewById(R.id.filter_view_selected_txt)).getText().toString();
		assertTrue(chosen, chosen.contains(next.getStringExtra("channelName")) && chosen.contains("已经完本"));
		// the chosen filter's bar stands above the list
		assertTrue(filterScreen.findViewById(R.id.bookstore_category_top).getBottom() <= filterScreen.findViewById(R.id.bookstore_container).getTop());
		String finished = rows(find(find(filterScreen.getWindow().getDecorView(), BookStore_BookList.class), ListView.class));
		assertTrue(finished, finished.contains("旧书店夜谈") && !finished.contains("雾港灯塔"));
	}

	@Test
	public void topListPageListsTheChosenTop() throws Exception {
		store.findViewById(R.id.bookstore_btn3).performClick();
		AppRunner.run(1500);
		View top = page(store, TopListView.class);
		ListView kinds = (ListView) top.findViewById(R.id.lstCategorylist);
		// Picks the kind at position 1, after which the bar's title must read 推荐榜.
		kinds.performItemClick(kinds.getAdapter().getView(1, null, kinds), 1, 1);
		AppRunner.run(1500);
		assertEquals("推荐榜", ((TextView) top.findViewById(R.id.bookstore_toplist_text)).getText().toString());
		ListView books = find(top.findViewById(R.id.bookstore_container), ListView.class);
		assertTrue(books.getAdapter().getCount() > 1);
		// a book with the free chapter's id only, bound in a row that hid the author of the book before
		java.lang.reflect.Field field = BookStore_BookList.class.getDeclaredField("bookArray");
		field.setAccessible(true);
		org.json.JSONArray array = (org.json.JSONArray) field.get(find(top, BookStore_BookList.class));
		array.getJSONObject(0).remove("AuthorName");
		array.getJSONObject(1).remove("LastVipUpdateChapterId");
		ListAdapter rows = ((android.widget.HeaderViewListAdapter) books.getAdapter()).getWrappedAdapter();
		// Row 1 is bound into row 0's view, and its add icon's tag must be its position, 1.
		View row = rows.getView(1, rows.getView(0, null, books), books);
		assertEquals(View.VISIBLE, row.findViewById(R.id.bookstore_booklist_item_author).getVisibility());
		assertEquals(1, row.findViewById(R.id.add_book).getTag());
		// the bar's button opens the closed list of tops and closes it again
		top.findViewById(R.id.bookstore_toplist_btn).performClick();
		assertTrue(((TopListView) top).isExpanded());
		// The 800 ms run and a draw of the store come between opening the list of tops and tapping
		// the button again to close it.
		AppRunner.run(800);
		AppRunner.draw(store);
		top.findViewById(R.id.bookstore_toplist_btn).performClick();
		assertFalse(((TopListView) top).isExpanded());
	}

	@Test
	public void finishedPageListsBooksAndOpensAllFinishedAndHelp() throws Exception {
		store.findViewById(R.id.bookstore_btn4).performClick();
		AppRunner.run(1500);
		View finished = page(store, BookStoreCompleteView.class);
		ListView list = (ListView) finished.findViewById(R.id.lstCompletelist);
		// getCount includes the header views, so a count above headers + 1 means at least two
		// other entries.
		assertTrue(list.getAdapter().getCount() > list.getHeaderViewsCount() + 1);
		// the list has the page's height below the loading line; 换一批 shows another batch of covers
		assertTrue(list.getHeight() + " of " + finished.getHeight(), list.getHeight() > finished.getHeight() * 3 / 4);
		android.widget.Gallery gallery = (android.widget.Gallery) finished.findViewById(R.id.myGallery);
		String cover = texts(gallery.getAdapter().getView(0, null, gallery));
		finished.findViewById(R.id.complete_change).performClick();
		// The first cover's text is read before the tap and again from a new view after it. An
		// equal text would mean the batch did not change.
		assertTrue(cover, cover.contains("[") && !cover.equals(texts(gallery.getAdapter().getView(0, null, gallery))));
		finished.findViewById(R.id.image5).performClick();
		assertEquals(WanBenDescriptionActivity.class.getName(), AppRunner.nextStarted(500).getComponent().getClassName());
		finished.findViewById(R.id.all_book).performClick();
		Intent next = AppRunner.nextStarted(500);
		assertEquals(AllFinishedBookActivity.class.getName(), next.getComponent().getClassName());
		Activity all = AppRunner.launch(next);
		AppRunner.run(1500);
		// the default filter: finished books of category 1 (玄幻)
		String first = rows(find(find(all.getWindow().getDecorView(), BookStore_BookList.class), ListView.class));
		assertTrue(first, first.contains("旧书店夜谈") && !first.contains("雾港灯塔") && !first.contains("青石巷的猫"));
		// the filter popup: category (third group) 全部, all the stand-in's finished books
		all.findViewById(R.id.filter_btn).performClick();
		CompleteFilterView filter = find(all.getWindow().getDecorView(), BookFilterPopupView.class).filterView;
		// The third PredicateLayout under the filter view holds the category options. Each
		// TextView there reading 全部 is tapped, then the OK button applies the choice.
		for (TextView option : all(all(filter, PredicateLayout.class).get(2), TextView.class))
			if (option.getText().toString().equals("全部"))
				option.performClick();
		filter.findViewById(R.id.filterview_ok_btn).performClick();
		AppRunner.run(1500);
		ListView books = find(find(all.getWindow().getDecorView(), BookStore_BookList.class), ListView.class);
		assertTrue(rows(books), rows(books).contains("青石巷的猫") && rows(books).contains("纸鸢与剑"));
	}
}
