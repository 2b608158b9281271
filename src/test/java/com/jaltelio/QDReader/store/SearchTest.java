/*
 * Drives the search screens with Robolectric against the book server that StandInServer runs. Each
 * test opens an activity through open(), which makes sure the server is up, launches the intent
 * through AppRunner and gives the main looper a second. results() then reads the found books back
 * as one string. Hot words, a typed keyword, the sort bar, the filter screen's answer and a book's
 * label each lead to a search, and the listed book names are checked. The batching test replaces
 * SearchMainActivity.hotWords and puts it back to null afterwards.
 */
package com.jaltelio.QDReader.store;

import static com.jaltelio.QDReader.store.BookStoreTest.find;
import static com.jaltelio.QDReader.store.BookStoreTest.rows;
import static com.jaltelio.QDReader.store.BookStoreTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.testutil.AppRunner;
import com.jaltelio.QDReader.testutil.StandInServer;
import com.jaltelio.QDReader.ui.v3.FilterActivity;
import com.jaltelio.QDReader.ui.v3.SearchMainActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.view.BookStore_BookList;
import com.jaltelio.QDReader_C128373.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;

/** The search screen: hot words, keyword search with its history, tag search. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * The server must answer before launch, because AppRunner.launch runs the whole create, start
	 * and resume sequence at once. The one-second run lets the app's own threads post their
	 * answers to the main looper.
	 */
	static Activity open(Intent intent) throws Exception {
		StandInServer.ensureStarted();
		Activity search = AppRunner.launch(intent);
		AppRunner.run(1000);
		return search;
	}

	/**
	 * Two find steps are needed: first the BookStore_BookList inside search_container, then the
	 * ListView inside it. rows() turns that list into one string, which the tests also pass as the
	 * assertion message so a failure shows what was listed.
	 */
	static String results(Activity search) {
		return rows(find(find(search.findViewById(R.id.search_container), BookStore_BookList.class), ListView.class));
	}

	/**
	 * Clicking a hot word runs a search for that word and records it. A second open of the same
	 * intent must show that one word as the whole history, and the clear button must empty the
	 * history view.
	 */
	@Test
	public void hotWordSearchesAndIsKeptInHistoryUntilCleared() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchMainActivity.class);
		Activity search = open(intent);
		ViewGroup hot = (ViewGroup) search.findViewById(R.id.searchview_main_hot);
		assertTrue(texts(hot), texts(hot).contains("灯塔|") && texts(hot).contains("旧书店|"));
		// The loop casts every child of the hot view to TextView and keeps the one whose text is
		// exactly 灯塔. If no child matches, word stays null and the click throws, which fails the
		// test.
		TextView word = null;
		for (int i = 0; i < hot.getChildCount(); i++)
			if (((TextView) hot.getChildAt(i)).getText().toString().equals("灯塔"))
				word = (TextView) hot.getChildAt(i);
		word.performClick();
		AppRunner.run(1000);
		// The search must narrow the list: the matching book is shown and a book that does not
		// match is left out.
		assertTrue(results(search), results(search).contains("雾港灯塔"));
		assertFalse(results(search).contains("青石巷的猫"));

		// A fresh activity from the same intent reads back the history the earlier search left
		// behind.
		Activity again = open(intent);
		ViewGroup history = (ViewGroup) again.findViewById(R.id.searchview_main_history);
		assertEquals("灯塔|", texts(history));
		again.findViewById(R.id.searchview_main_clear).performClick();
		// The count is checked right after the click with no looper run, so the history rows must
		// be removed synchronously.
		assertEquals(0, history.getChildCount());
	}

	/**
	 * Types the keyword 猫 and presses the search button, then reorders and filters the same
	 * results; 青石巷的猫 must be listed after each step.
	 */
	@Test
	public void typedKeywordSearchesNamesAndAuthors() throws Exception {
		Activity search = open(new Intent(RuntimeEnvironment.getApplication(), SearchMainActivity.class));
		((TextView) search.findViewById(R.id.search_keyword_edittext)).setText("猫");
		search.findViewById(R.id.searchview_btn).performClick();
		AppRunner.run(1000);
		assertTrue(results(search), results(search).contains("青石巷的猫"));
		assertFalse(results(search).contains("雾港灯塔"));

		// the sort bar: the chosen order is marked and the results come again
		ViewGroup sorts = (ViewGroup) search.findViewById(R.id.dependent_content);
		sorts.getChildAt(1).performClick();
		AppRunner.run(1000);
		// A disabled entry is taken as the chosen order, which is how the test sees that the
		// second entry was marked.
		assertFalse(sorts.getChildAt(1).isEnabled());
		assertTrue(results(search), results(search).contains("青石巷的猫"));

		// the filter screen, started for its answer, hands its filter back to the search
		search.findViewById(R.id.bigSearch_fliter).performClick();
		// Robolectric only records the start-for-result request, so the test builds FilterActivity
		// itself from the recorded intent.
		ShadowActivity.IntentForResult request = shadowOf(search).getNextStartedActivityForResult();
		assertEquals(FilterActivity.class.getName(), request.intent.getComponent().getClassName());
		ActivityController<FilterActivity> filter = Robolectric.buildActivity(FilterActivity.class, request.intent);
		// The calling activity is set before setup so the filter screen has a caller, as it would
		// when started for a result.
		shadowOf((Activity) filter.get()).setCallingActivity(search.getComponentName());
		filter.setup();
		AppRunner.run(1000);
		filter.get().findViewById(R.id.btnBack).performClick();
		Intent answer = shadowOf((Activity) filter.get()).getResultIntent();
		// The RequestUrl extra carries the filter as a query fragment that must begin with
		// &channel=.
		assertTrue(answer.getStringExtra("RequestUrl"), answer.getStringExtra("RequestUrl").startsWith("&channel="));
		// Hands the filter screen's own result code and intent back to the search screen as the
		// system would, then lets the new search run.
		shadowOf(search).receiveResult(request.intent, shadowOf((Activity) filter.get()).getResultCode(), answer);
		AppRunner.run(1000);
		assertTrue(results(search), results(search).contains("青石巷的猫"));
	}

	/**
	 * A label on book 1001 (氛围好) starts a search with the label in the YingXiangKeyWord extra.
	 * Opening that intent must list 雾港灯塔.
	 */
	@Test
	public void labelOfABookSearchesTheBooksWithThatLabel() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowBookActivity.class);
		intent.putExtra("QDBookId", 1001);
		Activity book = open(intent);
		// Every TextView in the window is scanned, and each one whose text equals 氛围好 is clicked.
		// nextStarted then takes the first start within 500 ms of looper time.
		for (TextView label : BookStoreTest.all(book.getWindow().getDecorView(), TextView.class))
			if (label.getText().toString().equals("氛围好"))
				label.performClick();
		Intent tag = AppRunner.nextStarted(500);
		assertEquals("氛围好", tag.getStringExtra("YingXiangKeyWord"));
		Activity search = open(tag);
		assertTrue(results(search), results(search).contains("雾港灯塔"));
	}

	/**
	 * Supplies 25 words, 词0 to 词24. The first batch shows 20 of them, change shows the remaining
	 * 25 − 20 = 5, and a second change wraps back to a full batch that starts at 词0.
	 */
	@Test
	public void hotWordsComeTwentyABatchAndWrapAround() throws Exception {
		// more hot words than one batch (the stand-in has 5); the screen keeps them once loaded
		String[] words = new String[25];
		for (int i = 0; i < words.length; i++)
			words[i] = "词" + i;
		SearchMainActivity.hotWords = words;
		try {
			Activity search = open(new Intent(RuntimeEnvironment.getApplication(), SearchMainActivity.class));
			ViewGroup hot = (ViewGroup) search.findViewById(R.id.searchview_main_hot);
			assertEquals(20, hot.getChildCount());
			search.findViewById(R.id.searchview_main_change).performClick();
			assertEquals("词20|词21|词22|词23|词24|", texts(hot));
			search.findViewById(R.id.searchview_main_change).performClick();
			assertEquals(20, hot.getChildCount());
			assertEquals("词0", ((TextView) hot.getChildAt(0)).getText().toString());
		} finally {
			// Done in finally so that a failed assertion still leaves the static field null for
			// later tests.
			SearchMainActivity.hotWords = null;
		}
	}
}
