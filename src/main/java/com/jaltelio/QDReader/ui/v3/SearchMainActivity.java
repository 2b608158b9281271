/*
 * Builds a book-search screen that starts with a panel of hot words and search history, or goes
 * straight to results when launched with a keyword extra. onCreate fills a scrollable row of sort
 * options from two parallel string arrays. onSearchClicked either closes the screen or saves the
 * keyword, builds the query string and hands the URL to loadSearchResults, which swaps a new
 * BookStore_BookList into the container. searchQuery and extraUrl are shared with
 * onActivityResult, which reloads the existing list with the filter string returned for request
 * code 1. hotWords is static, so it outlives this instance, and loadOffset pages through it up to
 * 20 words per call.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.view.BookStore_BookList;
import com.jaltelio.QDReader.ui.widget.LabelLayoutParams;
import com.jaltelio.QDReader.ui.widget.PredicateLayout;
import com.jaltelio.QDReader.ui.widget.QDHorizontalScrollView;
import com.jaltelio.QDReader_C128373.R;

import java.net.URLEncoder;

public class SearchMainActivity extends BaseActivity {
	public ScrollView mainView;

	TextView changeButton, clearButton;
	LinearLayout loadingView;
	PredicateLayout hotLayout, historyLayout;
	public LinearLayout rootLayout;
	com.jaltelio.QDReader.download.BagDataManager helper;
	public LinearLayout containerLayout;
	/**
	 * Query part beginning with "?key=", kept so onActivityResult can rebuild the full URL when a
	 * filter comes back.
	 */
	String searchQuery = null;
	public AutoCompleteTextView keywordEdit;
	public BookStore_BookList searchResultView;// 搜索结果列表
	/**
	 * Set on every search click and passed to setRequest of the result list; the intent launch
	 * path leaves it as it was.
	 */
	public String lastKeyword = null;

	public SearchStatsListener tracker2;
	/**
	 * Filter suffix taken from the "RequestUrl" extra of an activity result; null until one
	 * arrives, and then appended after searchQuery.
	 */
	public String extraUrl = null;
	Handler searchHandler = new SearchMainHandler(this);

	String[] sortNames;
	String[] sortValues;
	LinearLayout sortLayout;
	TextView filterButton;
	ImageView scrollArrow;
	LinearLayout sortContainer;
	QDHorizontalScrollView sortScrollView;
	public Button searchButton;
	LayoutInflater inflater;

	/**
	 * Index of the first hot word that the next showHotWords call displays.
	 */
	int loadOffset = 0;
	public boolean largeText;// 是否使用大字体
	
	/**
	 * Static, so onCreate fetches it only when it is still null in this process and otherwise
	 * renders it immediately.
	 */
	public static String[] hotWords;// 热搜词
	String urlTail = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestFeature must come before setContentView, or the framework throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		inflater = LayoutInflater.from(this);

		rootLayout = (LinearLayout) inflater.inflate(R.layout.searchview, null);
		setContentView(rootLayout);

		keywordEdit = (AutoCompleteTextView) rootLayout
				.findViewById(R.id.search_keyword_edittext);
		searchButton = (Button) rootLayout.findViewById(R.id.searchview_btn);
		searchButton.setVisibility(View.VISIBLE);

		sortLayout = (LinearLayout) rootLayout.findViewById(R.id.sort_layout);
		filterButton = (TextView) rootLayout
				.findViewById(R.id.bigSearch_fliter);
		scrollArrow = (ImageView) rootLayout
				.findViewById(R.id.searchview_scrollarrow);
		sortContainer = (LinearLayout) rootLayout
				.findViewById(R.id.dependent_content);
		sortScrollView = (QDHorizontalScrollView) rootLayout
				.findViewById(R.id.dependent_view);
		sortScrollView.setOnScrollListener(new SortScrollListener(this));
		sortNames = getResources().getStringArray(R.array.big_search_sort_name);
		sortValues = getResources()
				.getStringArray(R.array.big_search_sort_value);
		// sortNames and sortValues are read by the same index, so sortValues needs at least as
		// many entries as sortNames.
		for (int i = 0; i < sortNames.length; i++) {
			String sortName = sortNames[i];
			String sortValue = sortValues[i];

			TextView textView = (TextView) inflater.inflate(
					R.layout.big_search_item, null);
			textView.setText(sortName);
			textView.setTextSize(13);

			// The tag carries the sort value that highlightSelectedSort compares against
			// selectedSort.
			SortItemTag sortItemTag = new SortItemTag(this, (byte) 0);
			sortItemTag.value = sortValue;
			sortItemTag.label = sortName;

			textView.setTag(sortItemTag);
			textView.setOnClickListener(sortClickListener);

			sortContainer.addView(textView);
		}
		filterButton.setOnClickListener(new FilterClickListener(this));

		// Runs once on the main thread 1000 ms after creation, through searchHandler.
		searchHandler.postDelayed(new DelayedFocusRunnable(this),
				1000);

		containerLayout = (LinearLayout) rootLayout
				.findViewById(R.id.search_container);

		mainView = (ScrollView) inflater.inflate(R.layout.searchview_main, null);
		containerLayout.addView(mainView);

		changeButton = (TextView) mainView
				.findViewById(R.id.searchview_main_change);
		clearButton = (TextView) mainView
				.findViewById(R.id.searchview_main_clear);
		loadingView = (LinearLayout) mainView
				.findViewById(R.id.searchview_main_loading);
		hotLayout = (PredicateLayout) mainView
				.findViewById(R.id.searchview_main_hot);
		historyLayout = (PredicateLayout) mainView
				.findViewById(R.id.searchview_main_history);

		// Loading stays visible and the hot panel stays hidden until showHotWords swaps them.
		loadingView.setVisibility(View.VISIBLE);
		hotLayout.setVisibility(View.GONE);
		// True only when the "SettingHD" setting equals "1" in any case; the default "0" gives
		// normal text.
		largeText = SettingsAccess.getString(getDataAccess(), "SettingHD", "0")
				.equalsIgnoreCase("1") ? true : false;

		searchButton.setOnClickListener(new BackButtonClickListener(this));
		changeButton.setOnClickListener(new ChangeButtonClickListener(this));
		clearButton.setOnClickListener(new ClearButtonClickListener(this));
		searchButton.setOnClickListener(new BackButtonClickListener(this));

		tracker2 = new SearchStatsTracker(this);

		Intent intent = getIntent();
		// A launch with this extra skips the hot-word and history panels and searches at once,
		// adding "&isTag=1" to the query.
		if (intent.hasExtra("YingXiangKeyWord")) {
			String keyword = intent.getStringExtra("YingXiangKeyWord");
			keywordEdit.setText(keyword);

			// URLEncoder turns spaces into '+', so the keyword "a b" gives "?key=a+b&isTag=1".
			searchQuery = "?key=" + URLEncoder.encode(keyword) + "&isTag=1";
			loadSearchResults("http://api.books.example/api/SearchBooksRmt.ashx" + searchQuery);
		} else {
			// The helper is created only on this branch, not on the intent path.
			if (helper == null) {
				helper = new com.jaltelio.QDReader.download.BagDataManager(this);
			}
			if (hotWords == null) {
				runInBackground(new HotWordsLoader(this));
			} else {
				showHotWords();
			}
			showHistory();
		}

		// On the intent path, loadSearchResults has just set the label to 返回, but the keyword is
		// non-empty, so this check changes it to 搜索.
		if (!keywordEdit.getText().toString().equals(""))
			searchButton.setText("搜索");
		else
			searchButton.setText("返回");

		keywordEdit
				.addTextChangedListener(new KeywordTextWatcher(this));

		trackEvent("", "", "", "SearchMainActivity", "", pageTracker.pageName);

	}

	// 标签点击事件
	View.OnClickListener tagClickListener = new TagClickListener(this);

	/**
	 * Field initialisers run when the activity is constructed, before onCreate, so this listener
	 * already exists when the sort loop attaches it.
	 */
	private View.OnClickListener sortClickListener = new SortItemClickListener(
			this);

	/**
	 * Compared without regard to case against each sort item's tag value in highlightSelectedSort.
	 */
	public String selectedSort = "";

	/** 高亮选中的排序 **/
	public final void highlightSelectedSort() {
		// The matching item is disabled so it stops taking clicks. The row scrolls so that item
		// sits 100 px from the left edge, clamped at 0: left 60 gives -40, which becomes 0.
		for (int i = 0; i < sortContainer.getChildCount(); i++) {
			TextView sortItem = (TextView) sortContainer.getChildAt(i);
			SortItemTag tag = (SortItemTag) sortItem.getTag();

			if (tag.value.equalsIgnoreCase(selectedSort)) {
				sortItem.setEnabled(false);
				sortItem.setTextColor(-1);
				int toX = sortItem.getLeft() - 100;
				if (toX < 0)
					toX = 0;
				sortScrollView.smoothScrollTo(toX, 0);
			} else {
				sortItem.setEnabled(true);
				sortItem.setTextColor(-1);
			}
		}
	}

	// *****************************查询热词*****************************//
	final void showHotWords() {
		// hotWords stays null until the background loader has filled it, so this call can run
		// before any data exists.
		if (hotWords != null) {//需要判空
			loadingView.setVisibility(View.GONE);
			hotLayout.setVisibility(View.VISIBLE);

			// The panel is rebuilt from scratch on each call, so words from the previous call are
			// dropped.
			hotLayout.removeAllViews();
			// The loop runs to the end of the array, but a label is added only while the panel
			// holds fewer than 20, so each call shows at most 20 words starting at loadOffset.
			for (int i = loadOffset; i < hotWords.length; i++) {
				String word = hotWords[i];
				if (hotLayout.getChildCount() < 20) {
					TextView textView = new TextView(this);
					textView.setText(word);
					if (largeText)
						textView.setTextSize(18);
					else
						textView.setTextSize(14);
					textView.setBackgroundColor(0xFF666666);
					textView.setPadding(dpToPx(4), dpToPx(4), dpToPx(4),
							dpToPx(4));
					textView.setTextColor(0xFFFFFFFF);
					textView.setOnClickListener(tagClickListener);

					hotLayout.addView(textView, new LabelLayoutParams(10, 5));
				}
			}
			// 下次从后面的热词开始显示，到末尾后从头开始
			loadOffset += hotLayout.getChildCount();
			// With 45 words, the offset goes 0→20→40; the third call adds 5, which gives 45 ≥ 45
			// and resets it to 0. The last page therefore shows fewer words instead of wrapping
			// around.
			if (loadOffset >= hotWords.length)
				loadOffset = 0;
		}
	}

	// *****************************历史搜索*****************************//
	private void showHistory() {
		// Clearing first lets showHistory be called again, for example after clearHistory, without
		// duplicating labels.
		historyLayout.removeAllViews();

		String[] historyWords = getDataAccess().getSearchHistory();
		for (String word : historyWords) {
			TextView textView = new TextView(this);
			textView.setText(word);
			textView.setTextColor(0xFF000000);
			if (largeText)
				textView.setTextSize(18);
			else
				textView.setTextSize(14);
			// Hot words and history entries share tagClickListener, so both kinds of label act the
			// same on click.
			textView.setOnClickListener(tagClickListener);
			historyLayout.addView(textView, new LabelLayoutParams(10, 5));
		}
	}

	// 清空历史搜索
	static void clearHistory(SearchMainActivity activity) {
		// The store is wiped before the panel is redrawn, so the redraw finds no entries and
		// leaves the panel empty.
		activity.getDataAccess().clearSearchHistory();
		activity.showHistory();
	}

	// 搜索按钮事件
	public final void onSearchClicked() {
		String keyword = keywordEdit.getText().toString();
		lastKeyword = keyword;

		// The button label decides the action: 返回 finishes the activity, and any other label runs
		// a search. The tracking call below runs in both cases.
		if (searchButton.getText().toString().equals("返回"))
			finish();
		else {

			// The keyword is saved to history before the request starts, even when it is empty.
			getDataAccess().saveSearchHistory(keyword);

			InputMethodManager imm = (InputMethodManager) (SearchMainActivity.this)
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(keywordEdit.getWindowToken(), 0);

			// Unlike the intent path, no "&isTag=1" is added here.
			searchQuery = "?key=" + URLEncoder.encode(keyword);
			if (extraUrl == null)
				loadSearchResults("http://api.books.example/api/SearchBooksRmt.ashx" + searchQuery);
			else
				loadSearchResults("http://api.books.example/api/SearchBooksRmt.ashx" + searchQuery + extraUrl);
		}

		// Every '&' in the filter is replaced for the event value, so "&a=1&b=2" is recorded as
		// "_a=1_b=2".
		if (extraUrl != null)
			trackEvent("", "", extraUrl.replaceAll("&", "_"), "GoSearch", ""
					+ keyword, pageTracker.pageName);
		else
			trackEvent("", "", "", "GoSearch", "" + keyword, pageTracker.pageName);

	}

	public final void loadSearchResults(String url) {
		// This removes the hot-word/history panel or any earlier result list, so each call shows
		// exactly one fresh list.
		containerLayout.removeAllViews();
		sortLayout.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		searchResultView = new BookStore_BookList(
					SearchMainActivity.this);
		containerLayout.addView(searchResultView, param);
		// The request name and keyword are set before loadUrl and load start fetching pages by
		// "PageIndex".
		searchResultView.setRequest("GoSearch", lastKeyword);
		searchResultView.loadUrl(url, "PageIndex");
		searchResultView.load();
		searchButton.setText("返回");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 1 with non-null data is handled; resultCode is not checked.
		if (requestCode == 1) {
			if (data != null) {
				extraUrl = data.getStringExtra("RequestUrl");

				// The existing list is cleared and reloaded in place. With no list yet, extraUrl
				// is only stored, and onSearchClicked appends it later.
				if (searchResultView != null) {
					searchResultView.clearList();
					String url = "http://api.books.example/api/SearchBooksRmt.ashx"
							+ searchQuery + urlTail + extraUrl;
					searchResultView.loadUrl(url, "PageIndex");
					searchResultView.load();
				}
			}
		}
	}

}
